/*
 * Charges the cost of selectedRequest on a pin pad and turns the returned code into a message for
 * the user. doPayment converts the cost and calls Pinpad.consumirSaldo. On a result of 1 it stamps
 * the authorization date, sets the customer name from the "PinPad" user and saves the request's
 * editing context. Every other code maps to a fixed message.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSTimestamp;

import dalmedor.app.entities.Request;
import dalmedor.app.entities.User;
import dalmedor.app.utilities.Pinpad;

public class PinPadPayment extends BaseEditingComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Must be set before doPayment runs, because its cost, statusInformation and editing context
	 * are all read there.
	 */
	public Request selectedRequest;
	/**
	 * The message shown after a payment attempt. It starts empty and is overwritten by each call
	 * to doPayment.
	 */
	public String userMessage = "";

	public PinPadPayment(WOContext context) {
		super(context);
		
	}

	
	public void doPayment() {
		int pinPadResult = 0;
		int pinPadPrice = 0;
		// The cost in thousandths, e.g. 12.7 becomes 12700.
		pinPadPrice = (int) (selectedRequest.cost().doubleValue() * 1000);
		System.out.println("Do payment");
		try {
			System.out.println("llamando a Consultar Saldo, pinPadPrice: " + pinPadPrice );
			pinPadResult = Pinpad.consumirSaldo(pinPadPrice);
			System.out.println("PinPadResult: " +  pinPadResult );
		}catch(Exception e) {
			 e.printStackTrace();
			 NSLog.err.appendln("Error with pinpad"+e);
			 userMessage="Ocurrió un problema con el pago.";
			 System.out.println("Error llamando a la función Consultar Saldo");
		 }
		// Only a result of 1 counts as a completed charge. The codes 0, -7, -2 and -1 get their
		// own messages below.
		if(pinPadResult == 1) {
			selectedRequest.statusInformation().setAuthorizationDate(new NSTimestamp());
			// The "PinPad" user is looked up by name and is created and saved the first time it is
			// missing. Its name becomes the request's customer name.
			User selectedPinPadAuthorization = User.fetchUser(peerEc(), "name", "PinPad");
			if(selectedPinPadAuthorization == null) {
				// The new user is saved in the peer editing context, separately from the request.
				// If that save fails, the failure is only logged and the name is still copied
				// below.
				selectedPinPadAuthorization = User.createUser(peerEc(), null);
            	selectedPinPadAuthorization.setName("PinPad");
            	selectedPinPadAuthorization.setCategory("Disabled");
			
				try {
					peerEc().saveChanges();
				}catch(Exception e) {
					e.printStackTrace();
					NSLog.err.appendln("Error Saving Editing Context "+e);
					System.out.println("Error guardando el usuario PinPad");
			    }
			}
			selectedRequest.setCustomerName(selectedPinPadAuthorization.name());
			try {
				// Saving the request's own editing context stores the authorization date and the
				// customer name together. A failure here changes the message instead of reporting
				// success.
				selectedRequest.editingContext().saveChanges();
				userMessage="Pago realizado con exito.";
			}catch(Exception e) {
				e.printStackTrace();
				NSLog.err.appendln("Error Saving Editing Context "+e);
				userMessage="Ocurrió un problema registrando el pago.";
				System.out.println("Error guardando Request");
		    }
		} else if(pinPadResult == 0) {			
			userMessage="Tarjeta no detectada.";
		} else if(pinPadResult == -7) {			
			userMessage="Saldo insuficiente.";
		} else if(pinPadResult == -2) {			
			userMessage="Error al enviar.";
		} else if(pinPadResult == -1) {			
			userMessage="Error en consumo.";
		} else {
			// Any code not listed above, such as -3, falls through to this generic message.
			userMessage="Ocurrió un problema con el pago.";			
		}
	}
}
