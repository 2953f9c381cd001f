/*
 * Lists all materials and opens MaterialView either for a chosen row or for a new material, with
 * this page as the return target.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import dalmedor.app.entities.Material;

public class MaterialsList extends BaseEditingComponent {
	
   public NSArray<Material> allMaterials;
   public Material aMaterial;
	
    public MaterialsList(WOContext context) {
        super(context);
    }
    
    public WOActionResults showMaterial(){
    	MaterialView nextPage= (MaterialView) pageWithName("MaterialView");
    	nextPage.takeValueForKey(aMaterial, "selectedMaterial");
        nextPage.takeValueForKey(this, "goBackComponent");

    	return nextPage;
    }

	public void setAllMaterials(NSArray<Material> allMaterialsArray) {
		this.allMaterials = allMaterialsArray;
	}

	/**
	 * Fetches again on every call, so the list shows deletions and additions made in MaterialView.
	 */
	public NSArray<Material> getAllMaterials() {
		this.allMaterials = Material.fetchAllMaterials(this.peerEc());
		return allMaterials;
	}
	
     /**
      * The return target is set before makeNewMaterial, which creates the material in
      * MaterialView's own peerEc.
      */
     public WOActionResults newMaterial(){
    	MaterialView nextPage= (MaterialView) pageWithName("MaterialView");
        nextPage.takeValueForKey(this, "goBackComponent");
    	nextPage.makeNewMaterial();

		return nextPage;
    }
    
}
