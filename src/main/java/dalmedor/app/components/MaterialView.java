/*
 * Detail and edit page for one Material, which it always holds as a local instance in peerEc so
 * that edits and deletes happen in that context.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;

import dalmedor.app.entities.Material;

public class MaterialView extends BaseEditingComponent {

	private Material selectedMaterial;
    public MaterialView(WOContext context) {
        super(context);
    }
    
    
    
	@Override
	public WOActionResults deleteItem() {
    	// The material is deleted in peerEc and saved through valueSaved before the page returns
    	// to its caller.
    	peerEc().deleteObject(getSelectedMaterial());
		valueSaved();
		return goBack();
		
	}          
	
	/**
	 * A new material starts with width 1, height 1, cost 0 and editing turned on. It is not saved
	 * here.
	 */
	public void makeNewMaterial() {
		setSelectedMaterial(Material.createMaterial(peerEc(), null, "new material"));
		selectedMaterial.setWidth(new Double(1));
		selectedMaterial.setHeight(new Double(1));
		selectedMaterial.setCost(new Double(0));
		isEditing=true;
	}
	
	public void setSelectedMaterial(Material selectedMaterial) {
		if(selectedMaterial==null) {
			this.selectedMaterial=null;
		} else {
			this.selectedMaterial = selectedMaterial.localInstanceIn(peerEc());
		}
	}

	public Material getSelectedMaterial() {
		return selectedMaterial;
	}
	
	/**
	 * Toggles height between null and 1.0 and stays on the page.
	 */
	public WOActionResults isRollerPaper(){
			if(selectedMaterial.height()==null){
				selectedMaterial.setHeight(new Double(1));
			} else {
				selectedMaterial.setHeight(null);
			}
		return null;
	}


}
