/*
 * Holds a ticket's raw fields (type, times, component, severity, owner, status and text) and
 * publishes every change as a JavaBeans property event. Each setter stores the value and then
 * fires through one shared PropertyChangeSupport; the dirty and disposed flags are published the
 * same way. equalVersions compares instances only by id and treats a zero id as not yet matching
 * anything.
 */
package net.pelnono.helpdesk.trac.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.Id;

public class TracTicketDto implements IDto, Serializable, PropertyChangeListener {

	/**
	 * Created in the constructor before installLazyCollections runs, so listeners can be
	 * registered from the first call.
	 */
	private PropertyChangeSupport propertyChangeSupport;
	@Dispose
	private boolean disposed;
	/**
	 * Transient, so it is not serialized and reads false after deserialization.
	 */
	@Dirty
	private transient boolean dirty;
	/**
	 * Identity used by equalVersions; 0 counts as unassigned.
	 */
	@Id
	private int id;
	private String ttype;
	@Valid
	private BigDecimal creationtime;
	@Valid
	private BigDecimal changetime;
	private String tcomponent;
	private String tseverity;
	private String priority;
	private String towner;
	private String reporter;
	private String cc;
	private String version;
	private String milestone;
	private String tstatus;
	private String resolution;
	private String summary;
	private String longdescription;
	private String keywords;

	public TracTicketDto() {
		propertyChangeSupport = new PropertyChangeSupport(this);
		installLazyCollections();
	}
	
	/**
	 * Empty here; it is protected and is called both from the constructor and after each setId, so
	 * an override runs at both points.
	 */
	protected void installLazyCollections(){
	}
	
	public boolean isDisposed() {
		return disposed;
	}

	public void addPropertyChangeListener(
			java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(java.lang.String propertyName,
			java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(
			java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(java.lang.String propertyName,
			java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * PropertyChangeSupport sends nothing when old and new are equal and non-null, so setting
	 * ttype to the same string twice fires only once.
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue){
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Method to manually set the dirty flag of this object.
	 * @param newDirty
	 *            the boolean value to set the flag to
	 */
	public void setDirty(boolean newDirty) {
		// The old value is captured before the change so listeners see the transition;
		// setDirty(false) on a clean object fires nothing.
		boolean oldDirty = this.dirty;
		this.dirty = newDirty;
		firePropertyChange("dirty", oldDirty, newDirty);
	}
	
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}

	}

	@Dispose
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		// Fires disposed false to true once; a repeated call has already returned above, so no
		// second event is sent.
		boolean oldDisposed = disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldDisposed, true);
	}
	
    public int getId() {
		return id;
	}

	/**
	 * Fires "id" before installLazyCollections, so listeners see the new id before any lazy setup
	 * runs.
	 */
	public void setId(int id) {
		int oldId = this.id;
		this.id = id;
		// Boxed ints are compared with equals, so setId(5) when id is already 5 fires no event.
		firePropertyChange("id", oldId, id);
		installLazyCollections();
	}

	public String getTtype() {
		return ttype;
	}

	public void setTtype(String ttype) {
		String oldTtype = this.ttype;
		this.ttype = ttype;
		firePropertyChange("ttype", oldTtype, ttype);
	}

	public BigDecimal getCreationtime() {
	    return creationtime;
	}
	
	public void setCreationtime(BigDecimal creationtime) {
		BigDecimal oldCreationtime = this.creationtime;
		this.creationtime = creationtime;
		firePropertyChange("creationtime", oldCreationtime, creationtime);
	}

	public BigDecimal getChangetime() {
	    return changetime;
	}
	
	public void setChangetime(BigDecimal changetime) {
		BigDecimal oldChangetime = this.changetime;
		this.changetime = changetime;
		firePropertyChange("changetime", oldChangetime, changetime);
	}

	public String getTcomponent() {
		return tcomponent;
	}

	public void setTcomponent(String tcomponent) {
		String oldTcomponent = this.tcomponent;
		this.tcomponent = tcomponent;
		firePropertyChange("tcomponent", oldTcomponent, tcomponent);
	}

	public String getTseverity() {
		return tseverity;
	}

	public void setTseverity(String tseverity) {
		String oldTseverity = this.tseverity;
		this.tseverity = tseverity;
		firePropertyChange("tseverity", oldTseverity, tseverity);
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		String oldPriority = this.priority;
		this.priority = priority;
		firePropertyChange("priority", oldPriority, priority);
	}

	public String getTowner() {
		return towner;
	}

	public void setTowner(String towner) {
		String oldTowner = this.towner;
		this.towner = towner;
		firePropertyChange("towner", oldTowner, towner);
	}

	public String getReporter() {
		return reporter;
	}

	public void setReporter(String reporter) {
		String oldReporter = this.reporter;
		this.reporter = reporter;
		firePropertyChange("reporter", oldReporter, reporter);
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		String oldCc = this.cc;
		this.cc = cc;
		firePropertyChange("cc", oldCc, cc);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		String oldVersion = this.version;
		this.version = version;
		firePropertyChange("version", oldVersion, version);
	}

	public String getMilestone() {
		return milestone;
	}

	public void setMilestone(String milestone) {
		String oldMilestone = this.milestone;
		this.milestone = milestone;
		firePropertyChange("milestone", oldMilestone, milestone);
	}

	public String getTstatus() {
		return tstatus;
	}

	public void setTstatus(String tstatus) {
		String oldTstatus = this.tstatus;
		this.tstatus = tstatus;
		firePropertyChange("tstatus", oldTstatus, tstatus);
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		String oldResolution = this.resolution;
		this.resolution = resolution;
		firePropertyChange("resolution", oldResolution, resolution);
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		String oldSummary = this.summary;
		this.summary = summary;
		firePropertyChange("summary", oldSummary, summary);
	}

	public String getLongdescription() {
		return longdescription;
	}

	public void setLongdescription(String longdescription) {
		String oldLongdescription = this.longdescription;
		this.longdescription = longdescription;
		firePropertyChange("longdescription", oldLongdescription, longdescription);
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		String oldKeywords = this.keywords;
		this.keywords = keywords;
		firePropertyChange("keywords", oldKeywords, keywords);
	}

	/**
	 * Checks identity, then class, then id. Two objects with id 7 match; two with id 0 do not,
	 * although the same reference with id 0 still matches through the first check.
	 */
	public boolean equalVersions(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TracTicketDto other = (TracTicketDto) obj;
		// Both ids must be equal and not both zero, so unsaved instances never match each other.
		if (id != other.id || (other.id == 0 && id == 0))
			return false;
		return true;
	}

	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
	}	

}
