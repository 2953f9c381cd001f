/*
 * Lists every Material and attaches the chosen one to selectedTarget when that target is a
 * Printer; targets of any other type are ignored. Both actions return null, so the page stays
 * where it is.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSLog;

import dalmedor.app.entities.Material;
import dalmedor.app.entities.Printer;

/**
 * MaterialChooser component
 *
 */
public class MaterialChooser extends BaseEditingComponent {
    private static final long serialVersionUID = 1L;

    //bindings
    public Material selectedItem, item;
    /**
     * Receives the object to edit; only a Printer value has any effect.
     */
    public Object selectedTarget;

    /**
     * Public constructor
     * @param context the context
     */
    public MaterialChooser(WOContext context) {
        super(context);
    }

    public NSArray<Material> allItems()
    {
    	return Material.fetchAllMaterials(peerEc());
    }
    
    public WOActionResults selectItem() {
    	NSLog.out.appendln("selectedItem "+selectedItem);
    	if(selectedTarget!=null && selectedTarget instanceof Printer){
        	// The material is first copied into the printer's editing context, since EOF
        	// relationships must join objects in the same editing context.
        	Material tobeAttachedMaterial=selectedItem.localInstanceIn(((Printer)selectedTarget).editingContext());
        	((Printer)selectedTarget).setMaterialRelationship(tobeAttachedMaterial);
    	}
    	

    	return null;
    }
    
    public WOActionResults deSelectItem() {
    	NSLog.out.appendln("deSelectItem ");
    	if(selectedTarget!=null && selectedTarget instanceof Printer){
        	((Printer)selectedTarget).setMaterialRelationship(null);
    	}
    	

    	return null;
    }
}
