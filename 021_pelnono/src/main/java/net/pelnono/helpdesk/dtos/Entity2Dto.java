/*
 * Holds two string fields, an embedded Bean1Dto and a single-valued reference to an Entity1Dto
 * parent, the many side of that parent's twos relation. setEone keeps both sides in step by
 * removing this object from the old parent's list and adding it to the new parent's list, while
 * internalSetEone changes only this side. Changes inside the embedded bean are re-fired with a
 * bean1_ prefix.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.BeanOnTab;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;

public class Entity2Dto extends NamedDto implements IDto, Serializable, PropertyChangeListener {

 	 
 	private String stringAttribute;
 	
 	 	
 	@Valid
 	@BeanOnTab
	private Bean1Dto bean1;
 	
 	 	
 	private String ttttestttt;
 	
 	 	 
 	@DomainReference 	@FilterDepth(depth=0)
	private Entity1Dto eone;
 
   

        public Entity2Dto() {
 		installLazyCollections();
 	}

 	/**
 	 * Adds no collections of its own; only the superclass setup runs.
 	 */
 	@Override
 	protected void installLazyCollections() {
 		super.installLazyCollections();
 	}

 

	  
 	
 	private void checkDisposed() {
 		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: "+this);
 		}
 	}
 	@Override
        @Dispose
 	public void dispose() {
 		if (isDisposed()) {
 			return;
 		}
        super.dispose();	}

	  	
 	
    public String getStringAttribute() {
        return this.stringAttribute;
    }
    
    public void setStringAttribute(final String stringAttribute) {
 		String oldStringAttribute = this.stringAttribute;
        this.stringAttribute = stringAttribute;
        firePropertyChange("stringAttribute", oldStringAttribute, stringAttribute);
    }
  	

 	    
    public Bean1Dto getBean1() {
 		// A bean created here is stored without registering this object as its listener; setBean1
 		// does that registration.
 		if(this.bean1 == null){
 			this.bean1 = new Bean1Dto();
 		}
        return this.bean1;
    }
    
    public void setBean1(final Bean1Dto bean1) {
 		if( this.bean1 != null){
 		this.bean1.removePropertyChangeListener(this);
 		}
 		Bean1Dto oldBean1 = this.bean1;
        this.bean1 = bean1;
        firePropertyChange("bean1", oldBean1, bean1);
 		if( this.bean1 != null){
 		this.bean1.addPropertyChangeListener(this);
 		}
    }
  	
 	
    public String getTtttestttt() {
        return this.ttttestttt;
    }
    
    public void setTtttestttt(final String ttttestttt) {
 		String oldTtttestttt = this.ttttestttt;
        this.ttttestttt = ttttestttt;
        firePropertyChange("ttttestttt", oldTtttestttt, ttttestttt);
    }
  	

 	    
    public Entity1Dto getEone() {
        return this.eone;
    }
    
    public void setEone(final Entity1Dto eone) {
		// The old parent drops this child while eone still points to it; then the field changes
		// and its event fires; then the new parent appends the child. Passing null stops after the
		// removal and the event.
		checkDisposed();
 		if (this.eone != null) {
	 		this.eone.internalRemoveFromTwos(this);
	 	}
	 	internalSetEone(eone);
		if (this.eone != null) {
	 		this.eone.internalAddToTwos(this);
		}
 	}
 	/**
 	 * Changes only this side and fires eone, leaving Entity1Dto's list untouched; setEone is the
 	 * call that updates both sides.
 	 */
 	public void internalSetEone(final Entity1Dto eone) {
 		Entity1Dto oldEone = this.eone;
        this.eone = eone;
        firePropertyChange("eone", oldEone, eone);
    }
  	

 	
 	@Override
 	public void propertyChange(PropertyChangeEvent event) {
 		Object source = event.getSource();
 		if(source == bean1){
 			firePropertyChange("bean1" + "_" + event.getPropertyName(), event.getOldValue(), event.getNewValue());
 		} else {
 			super.propertyChange(event);
 		}
 	}
}
