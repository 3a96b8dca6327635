/*
 * Holds an employee's birth data and hourly rate on top of the inherited person data, plus two
 * one-to-many relations, to projects and to working times. Each scalar setter stores its value and
 * then reports the old and new value through firePropertyChange. At construction both relation
 * fields are replaced by OppositeDtoList instances that read the owner's id lazily. The public
 * addTo and removeFrom methods do not edit a list themselves; they hand the link to the other
 * DTO's setter. The lists are edited by the internal add and remove methods, each of which reports
 * the change as a list-valued property event.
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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Past;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

public class EmployeeDto extends PersonDto implements IDto, Serializable, PropertyChangeListener {

 	
 	/**
 	 * Validated as required and as lying in the past, and both constraints carry ErrorSeverity as
 	 * payload.
 	 */
 	@Properties(properties={
		@Property(key="Date",value="Day")
	})
	@Valid
	@NotNull(payload=ErrorSeverity.class)
	@Past(payload=ErrorSeverity.class)
	private java.util.Date birthdate;
 	
 	 	
 	/**
 	 * Stored independently of birthdate: setting either one never updates the other.
 	 */
 	@Properties(properties={
		@Property(key="date",value="YEAR")
	})
	private int yearOfBirth;
 	
 	 	
 	private double hourlyRate;
 	
 	 	 
 	/**
 	 * Filled through the OppositeDtoList set up in installLazyCollections rather than by direct
 	 * assignment; both relations are marked with FilterDepth depth 0.
 	 */
 	@DomainReference 	@FilterDepth(depth=0)
	private List<ProjectDto> projects;
 	
		 	 
 	@DomainReference 	@FilterDepth(depth=0)
	private List<WorkingTimeDto> works;
 
   

        /**
         * Calls installLazyCollections, which runs the superclass setup first and then replaces
         * both relation lists.
         */
        public EmployeeDto() {
 		installLazyCollections();
 	}

 	@Override
 	protected void installLazyCollections() {
 		super.installLazyCollections();
 		// The id is read through a serializable lambda, so the list uses the id current at lookup
 		// time rather than at construction, and the supplier can be serialized with the DTO;
 		// "employee.id" is the path handed to OppositeDtoList together with ProjectDto.class.
 		projects = new OppositeDtoList(MappingContext.getCurrent(), ProjectDto.class, "employee.id", (Supplier<Object> & Serializable) () -> getId(), this);
 		// Same setup for working times, using the path "workedby.id".
 		works = new OppositeDtoList(MappingContext.getCurrent(), WorkingTimeDto.class, "workedby.id", (Supplier<Object> & Serializable) () -> getId(), this);
 	}

 

	  
 	
 	/**
 	 * Guards the public addTo, removeFrom and set methods of both relations: on a disposed
 	 * instance they throw a RuntimeException that names the instance.
 	 */
 	private void checkDisposed() {
 		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: "+this);
 		}
 	}
 	@Override
        @Dispose
 	public void dispose() {
 		// Returning early turns a second dispose call into a no-op instead of repeating the
 		// superclass disposal.
 		if (isDisposed()) {
 			return;
 		}
        super.dispose();	}

	  	
 	
    public java.util.Date getBirthdate() {
        return this.birthdate;
    }
    
    public void setBirthdate(final java.util.Date birthdate) {
 		java.util.Date oldBirthdate = this.birthdate;
        this.birthdate = birthdate;
        firePropertyChange("birthdate", oldBirthdate, birthdate);
    }
  	
 	
    public int getYearOfBirth() {
        return this.yearOfBirth;
    }
    
    public void setYearOfBirth(final int yearOfBirth) {
 		// The old primitive value is boxed so it can be passed to firePropertyChange as an object.
 		Integer oldYearOfBirth = this.yearOfBirth;
        this.yearOfBirth = yearOfBirth;
        firePropertyChange("yearOfBirth", oldYearOfBirth, yearOfBirth);
    }
  	
 	
    public double getHourlyRate() {
        return this.hourlyRate;
    }
    
    public void setHourlyRate(final double hourlyRate) {
 		Double oldHourlyRate = this.hourlyRate;
        this.hourlyRate = hourlyRate;
        firePropertyChange("hourlyRate", oldHourlyRate, hourlyRate);
    }
  	

 	    
    public List<ProjectDto> getProjects() {
 		// A read-only view of the live list, so it reflects later adds and removes; callers change
 		// the relation through addToProjects or removeFromProjects.
 		return Collections.unmodifiableList(internalGetProjects());
 	}
 	public List<ProjectDto> internalGetProjects() {
 		// Falls back to a plain ArrayList only when the field is null.
 		if (this.projects == null) {
 			this.projects = new ArrayList<ProjectDto>();
 		}
 		return this.projects;
 	}
 	/**
 	 * Does not touch this list; the link is passed to the project's setEmployee.
 	 */
 	public void addToProjects(ProjectDto projectDto) {
 		checkDisposed();
 		projectDto.setEmployee(this);
 	}
 	public void removeFromProjects(ProjectDto projectDto) {
 		checkDisposed();
 		projectDto.setEmployee(null);
 	}
 	public void internalAddToProjects(ProjectDto projectDto){
 		// Outside mapping mode the list is snapshotted, extended and reported; in mapping mode the
 		// add is skipped entirely and no event fires.
 		if (!MappingContext.isMappingMode()	) {
		 	java.util.List oldList = null;
		 	java.util.List oldValue = null;
			// The snapshot is needed because the new value passed to firePropertyChange is the
			// live list itself. OppositeDtoList supplies its own copy, and any other list is
			// copied into an ArrayList.
			if (internalGetProjects() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList) internalGetProjects()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetProjects());			
			}
			internalGetProjects().add(projectDto);	
			firePropertyChange("projects", oldValue, internalGetProjects());
		}
 	}
 	public void internalRemoveFromProjects(ProjectDto projectDto){
		if (!MappingContext.isMappingMode()	) {
		 	java.util.List oldList = null;
		 	java.util.List oldValue = null;
			if (internalGetProjects() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList) internalGetProjects()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetProjects());			
			}
			internalGetProjects().remove(projectDto);	
	 		firePropertyChange("projects", oldValue, internalGetProjects());
		} else {
			internalGetProjects().remove(projectDto);
 		} 		
 	}
 	
 	public void setProjects(List<ProjectDto> projects) {
 		checkDisposed();
 		// internalGetProjects() is evaluated before the array size argument, so this.projects is
 		// non-null by then. Iterating an array snapshot keeps the loop stable while each removal
 		// may alter the live list.
 		for (ProjectDto dto:internalGetProjects().toArray(new ProjectDto[this.projects.size()])){
 			removeFromProjects(dto);
 		}
 		// A null argument leaves the relation emptied rather than unchanged.
 		if (projects == null){
 	 		return;
 		}
 		for (ProjectDto dto:projects){
 			addToProjects(dto);
 		}
 	}
 	     
    public List<WorkingTimeDto> getWorks() {
 		return Collections.unmodifiableList(internalGetWorks());
 	}
 	public List<WorkingTimeDto> internalGetWorks() {
 		if (this.works == null) {
 			this.works = new ArrayList<WorkingTimeDto>();
 		}
 		return this.works;
 	}
 	public void addToWorks(WorkingTimeDto workingTimeDto) {
 		checkDisposed();
 		workingTimeDto.setWorkedby(this);
 	}
 	public void removeFromWorks(WorkingTimeDto workingTimeDto) {
 		checkDisposed();
 		workingTimeDto.setWorkedby(null);
 	}
 	public void internalAddToWorks(WorkingTimeDto workingTimeDto){
 		if (!MappingContext.isMappingMode()	) {
		 	java.util.List oldList = null;
		 	java.util.List oldValue = null;
			if (internalGetWorks() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList) internalGetWorks()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetWorks());			
			}
			internalGetWorks().add(workingTimeDto);	
			firePropertyChange("works", oldValue, internalGetWorks());
		}
 	}
 	public void internalRemoveFromWorks(WorkingTimeDto workingTimeDto){
		if (!MappingContext.isMappingMode()	) {
		 	java.util.List oldList = null;
		 	java.util.List oldValue = null;
			if (internalGetWorks() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList) internalGetWorks()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetWorks());			
			}
			internalGetWorks().remove(workingTimeDto);	
	 		firePropertyChange("works", oldValue, internalGetWorks());
		} else {
			internalGetWorks().remove(workingTimeDto);
 		} 		
 	}
 	
 	public void setWorks(List<WorkingTimeDto> works) {
 		checkDisposed();
 		for (WorkingTimeDto dto:internalGetWorks().toArray(new WorkingTimeDto[this.works.size()])){
 			removeFromWorks(dto);
 		}
 		if (works == null){
 	 		return;
 		}
 		for (WorkingTimeDto dto:works){
 			addToWorks(dto);
 		}
 	}
 
 	
 	@Override
 	public void propertyChange(PropertyChangeEvent event) {
 		super.propertyChange(event);
 	}
}
