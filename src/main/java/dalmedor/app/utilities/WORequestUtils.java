/*
 * Builds externally visible URLs and host names from a WebObjects request for links sent out of
 * the application. Protocol comes from getExternalProtocol, and URL builders pair it with the
 * application's configured host. getExternalHostnameFromInboundRequest instead reads request
 * headers in a fixed order of precedence.
 */
package dalmedor.app.utilities;

import com.webobjects.appserver.WORequest;

import er.extensions.appserver.ERXApplication;

import dalmedor.app.Application;

public class WORequestUtils
{
    /**
     * The request must be non-null, since getExternalProtocol calls isSecure on it.
     */
    public static String getExternalHostUrlFromInboundRequest(WORequest request)
    {
        String protocol = getExternalProtocol(request);
        // Outward links carry the application's own host, not one the client names in its headers.
        return protocol + ERXApplication.application().host();
    }
    
    public static String getExternalUrlFromInboundRequest(WORequest request)
    {
        // A null request yields the empty string, not an exception.
        String url = "";
        if(request!=null)
        {
            String hostname =  ERXApplication.application().host();
            url = getExternalProtocol(request)+hostname+"/cgi-bin/WebObjects/"+ERXApplication.application().getName()+".woa";
    
        }
        return url;
    }

    /**
     * Produces the same string as getExternalUrlFromInboundRequest, including the empty result for
     * a null request.
     */
    public static String getExternalUrlFromInboundRequestNonCustom(WORequest request)
    {
        String url = "";
        if(request!=null)
        {
            String hostname =  ERXApplication.application().host();
            url = getExternalProtocol(request)+hostname+"/cgi-bin/WebObjects/"+ERXApplication.application().getName()+".woa";
    
        }
        return url;
    }
    

    public static String getExternalHostnameFromInboundRequest(WORequest request)
    {
        //If we have the header HTTP_HOST, we use it.
        String httpHost = request.headerForKey("http_host");
        
        // Headers are tried in order: http_host, x-forwarded-host, host, server_name; the first
        // present one wins.
        if (null != httpHost && 0 != httpHost.length())
           return httpHost.trim();
            
        String hostname= "";

        String host = request.headerForKey("host");
        String x_forwarded_host = request.headerForKey("x-forwarded-host");
        
        
       if (x_forwarded_host!=null){
            hostname = x_forwarded_host;
        // A comma-separated forwarded list keeps only its first entry, so "a.example, b.example"
        // becomes "a.example".
        if(hostname.contains(","))
        {
            String[] hostnames = hostname.split(",");
            hostname = hostnames[0];
        }
         return hostname.trim();
        }
    
        
        
        if ( null != host ){
            // On Windows the host header keeps any port; elsewhere "web.example:8080" becomes
            // "web.example".
            if ( Application.isWin() )
            {
            return host.trim();
            }
            else
            {
            String fallback = null;
            int posSep = host.indexOf(':');
            if (-1 != posSep)
            {
                fallback = host.substring(0,posSep);
            }
            else
            {
                fallback = host;
            }
            return fallback.trim();
            }
        }

    
        String server_name = request.headerForKey("server_name");
        if (null != server_name && 0 != server_name.length())
            return server_name.trim();
       
        // Null means none of the four headers was present.
        return null;
    }
    
    public static String getExternalProtocol(WORequest request)
    {
        if(request.isSecure())
        {
            return "https://";
        }
        else
        {
            // A plain request whose referer begins with "https" still yields the https prefix.
            String referer = request.headerForKey("referer");
            if(referer!=null && referer.startsWith("https"))
                return "https://";

            return "http://";
        }
    }
    
    public static String convertLocalhostUrlToExternalFromRequest(String url, WORequest request)
    {
        String externalUrl = getExternalHostUrlFromInboundRequest(request);
        
        // strip the port, but not the colon of the protocol
        if (externalUrl.lastIndexOf(":") > externalUrl.indexOf("://")){
            int fs= externalUrl.lastIndexOf(":");
            String myLimit= externalUrl.substring(fs,externalUrl.length());
            int lim= externalUrl.indexOf(myLimit);
             externalUrl= externalUrl.substring(0,lim);
        }
        // Only the first matching prefix is swapped, and any port that follows it in url stays.
        if ( url.contains("http://localhost") )
            return url.replace("http://localhost", externalUrl);
        if  ( url.contains("http://127.0.0.1")  )
            return url.replace("http://127.0.0.1", externalUrl);
        
        return url;
    }

}
