/*
 * Holds scalar fields split into named UI groups, three embedded Bean1Dto values placed on tabs,
 * an Enum1 value and a one-to-many relation to Entity2Dto. Scalar setters store the value and fire
 * a property event with the old and new value. The embedded beans are observed: each bean setter
 * moves this object's listener from the old bean to the new one, and propertyChange re-fires their
 * events under a prefixed name. The twos list is edited only by the internal add and remove
 * methods, which Entity2Dto.setEone calls. Adding a child here therefore means setting the child's
 * back reference and letting the child update this list.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.BeanOnTab;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;

public class Entity1Dto extends NamedDto implements IDto, Serializable, PropertyChangeListener {

 	
 	/**
 	 * Each scalar field, enum1 and twos carries a UIGroup name of Group, Group1 or Group2; only
 	 * isInvisible uses Group.
 	 */
 	@UIGroup(name="Group1")
 	private String isNotEditable;
 	
 	@UIGroup(name="Group")
 	private String isInvisible;
 	
 	@Valid
 	@UIGroup(name="Group1")
 	private java.util.Date isInvisibleDate;
 	
 	@Properties(properties={
		@Property(key="date_time",value="MINUTE")
	})
	@Valid
	@UIGroup(name="Group1")
	private java.util.Date isInvDatetime;
 	
 	/**
 	 * A primitive long, so it starts at 0 and can never be null; its setter boxes the old value
 	 * for the event.
 	 */
 	@UIGroup(name="Group1")
 	private long isInvisibleLong;
 	
 	@UIGroup(name="Group1")
 	private String isDisabled;
 	
 	@UIGroup(name="Group2")
 	private String isAllwaysHere;
 	
 	/**
 	 * A boxed Boolean, so unlike the long fields it can be null, and it starts as null.
 	 */
 	@UIGroup(name="Group2")
 	private Boolean isBoolean;
 	
 	@UIGroup(name="Group2")
 	private long thisIsLong;
 	
 	@Valid
 	@UIGroup(name="Group2")
 	private java.util.Date isDate;
 	
 	@Properties(properties={
		@Property(key="date_time",value="MINUTE")
	})
	@Valid
	@UIGroup(name="Group2")
	private java.util.Date isDatetime;
 	
 	
 	/**
 	 * The three bean fields share the Bean1Dto type; propertyChange tells them apart by identity,
 	 * not by equality.
 	 */
 	@Valid
 	@BeanOnTab
	private Bean1Dto bean1;
 	
 	
 	@Valid
 	@BeanOnTab
	private Bean1Dto bean2;
 	
 	
 	@Valid
 	@BeanOnTab
	private Bean1Dto bean3;
 	
	@UIGroup(name="Group2")
	private Enum1 enum1;
 	
 	@Valid
 	@UIGroup(name="Group1")
 	private java.util.Date derivedDate;
 	
	 @DomainReference 	@FilterDepth(depth=0)
 	@UIGroup(name="Group2")
	private List<Entity2Dto> twos;
 
   

        /**
         * Installs the twos list after the superclass constructor has run.
         */
        public Entity1Dto() {
 		installLazyCollections();
 	}

 	@Override
 	protected void installLazyCollections() {
 		super.installLazyCollections();
 		// Children are found through the "eone.id" path and this object's id. The id is read
 		// lazily through a serializable supplier, so the id current at lookup time is used and the
 		// supplier can be serialized with the DTO.
 		twos = new OppositeDtoList(MappingContext.getCurrent(), Entity2Dto.class, "eone.id", (Supplier<Object> & Serializable) () -> getId(), this);
 	}

 

	  
 	
 	/**
 	 * Thrown from addToTwos, removeFromTwos and setTwos once the instance is disposed; the scalar
 	 * and bean setters do not check.
 	 */
 	private void checkDisposed() {
 		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: "+this);
 		}
 	}
 	@Override
        @Dispose
 	public void dispose() {
 		// Makes repeated dispose calls no-ops.
 		if (isDisposed()) {
 			return;
 		}
        super.dispose();	}

	  	
 	
    public String getIsNotEditable() {
        return this.isNotEditable;
    }
    
    public void setIsNotEditable(final String isNotEditable) {
 		String oldIsNotEditable = this.isNotEditable;
        this.isNotEditable = isNotEditable;
        firePropertyChange("isNotEditable", oldIsNotEditable, isNotEditable);
    }
  	
 	
    public String getIsInvisible() {
        return this.isInvisible;
    }
    
    public void setIsInvisible(final String isInvisible) {
 		String oldIsInvisible = this.isInvisible;
        this.isInvisible = isInvisible;
        firePropertyChange("isInvisible", oldIsInvisible, isInvisible);
    }
  	
 	
    public java.util.Date getIsInvisibleDate() {
        return this.isInvisibleDate;
    }
    
    public void setIsInvisibleDate(final java.util.Date isInvisibleDate) {
 		java.util.Date oldIsInvisibleDate = this.isInvisibleDate;
        this.isInvisibleDate = isInvisibleDate;
        firePropertyChange("isInvisibleDate", oldIsInvisibleDate, isInvisibleDate);
    }
  	
 	
    public java.util.Date getIsInvDatetime() {
        return this.isInvDatetime;
    }
    
    public void setIsInvDatetime(final java.util.Date isInvDatetime) {
 		java.util.Date oldIsInvDatetime = this.isInvDatetime;
        this.isInvDatetime = isInvDatetime;
        firePropertyChange("isInvDatetime", oldIsInvDatetime, isInvDatetime);
    }
  	
 	
    public long getIsInvisibleLong() {
        return this.isInvisibleLong;
    }
    
    public void setIsInvisibleLong(final long isInvisibleLong) {
 		Long oldIsInvisibleLong = this.isInvisibleLong;
        this.isInvisibleLong = isInvisibleLong;
        firePropertyChange("isInvisibleLong", oldIsInvisibleLong, isInvisibleLong);
    }
  	
 	
    public String getIsDisabled() {
        return this.isDisabled;
    }
    
    public void setIsDisabled(final String isDisabled) {
 		String oldIsDisabled = this.isDisabled;
        this.isDisabled = isDisabled;
        firePropertyChange("isDisabled", oldIsDisabled, isDisabled);
    }
  	
 	
    public String getIsAllwaysHere() {
        return this.isAllwaysHere;
    }
    
    public void setIsAllwaysHere(final String isAllwaysHere) {
 		String oldIsAllwaysHere = this.isAllwaysHere;
        this.isAllwaysHere = isAllwaysHere;
        firePropertyChange("isAllwaysHere", oldIsAllwaysHere, isAllwaysHere);
    }
  	
 	
    public Boolean getIsBoolean() {
        return this.isBoolean;
    }
    
    public void setIsBoolean(final Boolean isBoolean) {
 		Boolean oldIsBoolean = this.isBoolean;
        this.isBoolean = isBoolean;
        firePropertyChange("isBoolean", oldIsBoolean, isBoolean);
    }
  	
 	
    public long getThisIsLong() {
        return this.thisIsLong;
    }
    
    public void setThisIsLong(final long thisIsLong) {
 		Long oldThisIsLong = this.thisIsLong;
        this.thisIsLong = thisIsLong;
        firePropertyChange("thisIsLong", oldThisIsLong, thisIsLong);
    }
  	
 	
    public java.util.Date getIsDate() {
        return this.isDate;
    }
    
    public void setIsDate(final java.util.Date isDate) {
 		java.util.Date oldIsDate = this.isDate;
        this.isDate = isDate;
        firePropertyChange("isDate", oldIsDate, isDate);
    }
  	
 	
    public java.util.Date getIsDatetime() {
        return this.isDatetime;
    }
    
    public void setIsDatetime(final java.util.Date isDatetime) {
 		java.util.Date oldIsDatetime = this.isDatetime;
        this.isDatetime = isDatetime;
        firePropertyChange("isDatetime", oldIsDatetime, isDatetime);
    }
  	

 	    
    public Bean1Dto getBean1() {
 		// A bean created here is assigned directly, without the listener registration that
 		// setBean1 performs. Its changes are therefore relayed by propertyChange only after it has
 		// been passed through setBean1.
 		if(this.bean1 == null){
 			this.bean1 = new Bean1Dto();
 		}
        return this.bean1;
    }
    
    public void setBean1(final Bean1Dto bean1) {
 		// Detaching first stops the outgoing bean's later changes from still being re-fired as
 		// bean1 events.
 		if( this.bean1 != null){
 		this.bean1.removePropertyChangeListener(this);
 		}
 		Bean1Dto oldBean1 = this.bean1;
        this.bean1 = bean1;
        // The bean1 event fires before the new bean is observed, so only changes made after this
        // call are relayed.
        firePropertyChange("bean1", oldBean1, bean1);
 		if( this.bean1 != null){
 		this.bean1.addPropertyChangeListener(this);
 		}
    }
  	

 	    
    public Bean1Dto getBean2() {
 		if(this.bean2 == null){
 			this.bean2 = new Bean1Dto();
 		}
        return this.bean2;
    }
    
    public void setBean2(final Bean1Dto bean2) {
 		if( this.bean2 != null){
 		this.bean2.removePropertyChangeListener(this);
 		}
 		Bean1Dto oldBean2 = this.bean2;
        this.bean2 = bean2;
        firePropertyChange("bean2", oldBean2, bean2);
 		if( this.bean2 != null){
 		this.bean2.addPropertyChangeListener(this);
 		}
    }
  	

 	    
    public Bean1Dto getBean3() {
 		if(this.bean3 == null){
 			this.bean3 = new Bean1Dto();
 		}
        return this.bean3;
    }
    
    public void setBean3(final Bean1Dto bean3) {
 		if( this.bean3 != null){
 		this.bean3.removePropertyChangeListener(this);
 		}
 		Bean1Dto oldBean3 = this.bean3;
        this.bean3 = bean3;
        firePropertyChange("bean3", oldBean3, bean3);
 		if( this.bean3 != null){
 		this.bean3.addPropertyChangeListener(this);
 		}
    }
  	
 	
    public Enum1 getEnum1() {
        return this.enum1;
    }
    
    public void setEnum1(final Enum1 enum1) {
 		Enum1 oldEnum1 = this.enum1;
        this.enum1 = enum1;
        firePropertyChange("enum1", oldEnum1, enum1);
    }
  	
 	
    public java.util.Date getDerivedDate() {
        return this.derivedDate;
    }
    
    public void setDerivedDate(final java.util.Date derivedDate) {
 		java.util.Date oldDerivedDate = this.derivedDate;
        this.derivedDate = derivedDate;
        firePropertyChange("derivedDate", oldDerivedDate, derivedDate);
    }
  	

 	    
    public List<Entity2Dto> getTwos() {
 		// A read-only view of the live list, so it changes as the relation changes.
 		return Collections.unmodifiableList(internalGetTwos());
 	}
 	public List<Entity2Dto> internalGetTwos() {
 		if (this.twos == null) {
 			this.twos = new ArrayList<Entity2Dto>();
 		}
 		return this.twos;
 	}
 	/**
 	 * Links through the child: entity2Dto.setEone(this) removes the child from its previous
 	 * parent's list, sets its eone and then calls internalAddToTwos here. A child already in this
 	 * list is removed first, so outside mapping mode it ends up listed once.
 	 */
 	public void addToTwos(Entity2Dto entity2Dto) {
 		checkDisposed();
 		entity2Dto.setEone(this);
 	}
 	public void removeFromTwos(Entity2Dto entity2Dto) {
 		checkDisposed();
 		entity2Dto.setEone(null);
 	}
 	public void internalAddToTwos(Entity2Dto entity2Dto){
 		// In mapping mode nothing is added and no event fires. Outside it, the list is snapshotted
 		// before the add, so the event's old value differs from the live list passed as the new
 		// value.
 		if (!MappingContext.isMappingMode()	) {
		 	java.util.List oldList = null;
		 	java.util.List oldValue = null;
			if (internalGetTwos() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList) internalGetTwos()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetTwos());			
			}
			internalGetTwos().add(entity2Dto);	
			firePropertyChange("twos", oldValue, internalGetTwos());
		}
 	}
 	public void internalRemoveFromTwos(Entity2Dto entity2Dto){
		if (!MappingContext.isMappingMode()	) {
		 	java.util.List oldList = null;
		 	java.util.List oldValue = null;
			if (internalGetTwos() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList) internalGetTwos()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetTwos());			
			}
			internalGetTwos().remove(entity2Dto);	
	 		firePropertyChange("twos", oldValue, internalGetTwos());
		} else {
			internalGetTwos().remove(entity2Dto);
 		} 		
 	}
 	
 	public void setTwos(List<Entity2Dto> twos) {
 		checkDisposed();
 		// internalGetTwos() runs before the size argument, so this.twos is non-null there. Each
 		// removeFromTwos calls setEone(null), which removes the child from the live list, so the
 		// loop walks an array snapshot. Passing getTwos() itself leaves the relation empty,
 		// because that view shows the list after the removals.
 		for (Entity2Dto dto:internalGetTwos().toArray(new Entity2Dto[this.twos.size()])){
 			removeFromTwos(dto);
 		}
 		// A null argument leaves the relation empty.
 		if (twos == null){
 	 		return;
 		}
 		for (Entity2Dto dto:twos){
 			addToTwos(dto);
 		}
 	}
 
 	
 	@Override
 	public void propertyChange(PropertyChangeEvent event) {
 		Object source = event.getSource();
 		// Events are re-fired with the slot name as prefix. For example, a change of a property
 		// named total on bean2 is fired here as bean2_total with the same old and new values.
 		// Sources are checked in the order bean1, bean2, bean3, so a bean instance held in two
 		// slots is reported under the first matching one.
 		if(source == bean1){
 			firePropertyChange("bean1" + "_" + event.getPropertyName(), event.getOldValue(), event.getNewValue());
 		}else if(source == bean2){
 			firePropertyChange("bean2" + "_" + event.getPropertyName(), event.getOldValue(), event.getNewValue());
 		}else if(source == bean3){
 			firePropertyChange("bean3" + "_" + event.getPropertyName(), event.getOldValue(), event.getNewValue());
 		} else {
 			// Events from any other source fall through to the superclass.
 			super.propertyChange(event);
 		}
 	}
}
