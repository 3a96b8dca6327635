package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity(name = "ProcessSpec")
@Table(name = "PROCESS_SPEC")
public class ProcessSpec extends Base implements IEntity, PersistenceWeaved,
		PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy,
		PersistenceWeavedChangeTracking {

	/**
	 * @generated
	 */
	@Column(name = "NUM", unique = false, nullable = true, insertable = true, updatable = true)
	private String num;

	/**
	 * @generated
	 */
	@Column(name = "SHORT_DESCRIPTION", unique = false, nullable = true, insertable = true, updatable = true)
	private String shortDescription;

	/**
	 * @generated
	 */
	@Column(name = "SHORTNAME", unique = false, nullable = true, insertable = true, updatable = true)
	@ReadOnly
	@DomainKey()
	@NotNull(payload = ErrorSeverity.class)
	private String shortname;

	/**
	 * @generated
	 */
	@ManyToOne(targetEntity = Company.class, cascade = {}, fetch = FetchType.LAZY)
	@JoinColumn(name = "COMPANY_ID")
	private Company company;

	/**
	 * @generated
	 */
	@Column(name = "LONGDESCRIPTION", unique = false, nullable = true, insertable = true, updatable = true)
	@DomainDescription()
	private String longdescription;

	/**
	 * @generated
	 */
	@OneToMany(targetEntity = PelnonoTicket.class, mappedBy = "processSpecification", cascade = {})
	@JoinColumn(name = "TICKETS_ID")
	@AsTable
	private List<PelnonoTicket> tickets;

	/**
	 * @generated
	 */
	@ManyToOne(targetEntity = ProcessSpec.class, cascade = {}, fetch = FetchType.LAZY)
	@JoinColumn(name = "STANDARDPS_ID")
	private ProcessSpec standardPS;

	/**
	 * @generated
	 */
	@OneToMany(targetEntity = ProcessSpec.class, mappedBy = "standardPS", orphanRemoval = false, cascade = {})
	@JoinColumn(name = "PROCESS_SPECIFICATIONS_ID")
	private List<ProcessSpec> processSpecifications;

	/**
	 * @generated
	 */
	static final long serialVersionUID = 2550828647213433529L;

	/******************************************
	 * 
	 * Members to be excluded
	 * 
	 ******************************************/

	/**
	 * @generated
	 */
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_standardPS_vh;

	/**
	 * @generated
	 */
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_company_vh;

	/**
	 * @generated
	 */
	public ProcessSpec() {
		super();
	}

	/**
	 * @generated
	 */
	private void checkDisposed() {
		if (this.isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * @generated
	 */
	@Override
	@Dispose
	public void dispose() {
		if (this.isDisposed()) {
			return;
		}

		super.dispose();
	}

	/******************************************
	 * 
	 * attribute num
	 * 
	 ******************************************/

	/**
	 * Returns the num
	 * 
	 * @return String
	 * @generated
	 */
	public String getNum() {
		this.checkDisposed();
		return _persistence_get_num();
	}

	/**
	 * Sets the <code>num</code>.
	 * <p>
	 * 
	 * @param num
	 *            the new value
	 * @generated
	 */
	public void setNum(String num) {
		this.checkDisposed();
		_persistence_set_num(num);
	}

	/******************************************
	 * 
	 * attribute shortDescription
	 * 
	 ******************************************/

	/**
	 * Returns the shortDescription
	 * 
	 * @return String
	 * @generated
	 */
	public String getShortDescription() {
		this.checkDisposed();
		return _persistence_get_shortDescription();
	}

	/**
	 * Sets the <code>shortDescription</code>.
	 * <p>
	 * 
	 * @param shortDescription
	 *            the new value
	 * @generated
	 */
	public void setShortDescription(String shortDescription) {
		this.checkDisposed();
		_persistence_set_shortDescription(shortDescription);
	}

	/******************************************
	 * 
	 * attribute shortname
	 * 
	 ******************************************/

	/**
	 * Returns the shortname
	 * 
	 * @return String
	 * @generated
	 */
	public String getShortname() {
		this.checkDisposed();
		return _persistence_get_shortname();
	}

	/**
	 * Sets the <code>shortname</code>.
	 * <p>
	 * 
	 * @param shortname
	 *            the new value
	 * @generated
	 */
	public void setShortname(String shortname) {
		this.checkDisposed();
		_persistence_set_shortname(shortname);
	}

	/******************************************
	 * 
	 * attribute company
	 * 
	 ******************************************/

	/**
	 * Returns the company
	 * 
	 * @return Company
	 * @generated
	 */
	public Company getCompany() {
		this.checkDisposed();
		return _persistence_get_company();
	}

	/**
	 * Sets the <code>company</code>.
	 * <p>
	 * 
	 * @param company
	 *            the new value
	 * @generated
	 */
	public void setCompany(Company company) {
		this.checkDisposed();
		if (_persistence_get_company() != null)
			_persistence_get_company().internalRemoveFromProcessSpecs(this);

		this.internalSetCompany(company);

		if (_persistence_get_company() != null)
			_persistence_get_company().internalAddToProcessSpecs(this);

	}

	/**
	 * This method should not be used by clients. Use setCompany() instead.
	 * <p>
	 * 
	 * @param company
	 *            the new value
	 * @generated
	 */
	public void internalSetCompany(Company company) {
		_persistence_set_company(company);
	}

	/******************************************
	 * 
	 * attribute longdescription
	 * 
	 ******************************************/

	/**
	 * Returns the longdescription
	 * 
	 * @return String
	 * @generated
	 */
	public String getLongdescription() {
		this.checkDisposed();
		return _persistence_get_longdescription();
	}

	/**
	 * Sets the <code>longdescription</code>.
	 * <p>
	 * 
	 * @param longdescription
	 *            the new value
	 * @generated
	 */
	public void setLongdescription(String longdescription) {
		this.checkDisposed();
		_persistence_set_longdescription(longdescription);
	}

	/******************************************
	 * 
	 * reference tickets
	 * 
	 ******************************************/

	/**
	 * <p>
	 * collection of tickets that are currently handled with this process
	 * specification
	 * </p>
	 * Returns the tickets
	 * 
	 * @return List<PelnonoTicket>
	 * @generated
	 */
	public List<PelnonoTicket> getTickets() {
		this.checkDisposed();
		return Collections.unmodifiableList(internalGetTickets());
	}

	/**
	 * Sets the <code>tickets</code>.
	 * <p>
	 * 
	 * @param tickets
	 *            the new value
	 * @generated
	 */
	public void setTickets(List<PelnonoTicket> tickets) {
		List<PelnonoTicket> ticketsCopy = new ArrayList<PelnonoTicket>(
				internalGetTickets());
		for (PelnonoTicket oldElement : ticketsCopy) {
			removeFromTickets(oldElement);
		}
		for (PelnonoTicket newElement : tickets) {
			addToTickets(newElement);
		}

	}

	/**
	 * This method should not be used by clients. Use getTickets() instead.
	 * <p>
	 * 
	 * @generated
	 */
	public List<PelnonoTicket> internalGetTickets() {
		if (this._persistence_get_tickets() == null) {
			this._persistence_set_tickets(new ArrayList<PelnonoTicket>());
		}
		return this._persistence_get_tickets();
	}

	/**
	 * Adds the given <code>PelnonoTicket</code> to the <code>tickets</code> .
	 * <p>
	 * 
	 * @param pelnonoTicket
	 *            the new value
	 * @generated
	 */
	public void addToTickets(PelnonoTicket pelnonoTicket) {
		this.checkDisposed();
		pelnonoTicket.setProcessSpecification(this);

	}

	/**
	 * Removes the given <code>PelnonoTicket</code> from the <code>tickets</code>.
	 * <p>
	 * 
	 * @param pelnonoTicket
	 *            the object to remove
	 * @generated
	 */
	public void removeFromTickets(PelnonoTicket pelnonoTicket) {
		this.checkDisposed();
		pelnonoTicket.setProcessSpecification(null);

	}

	/**
	 * This method should not be used by clients. Use addToTickets(...) instead.
	 * <p>
	 * 
	 * @param pelnonoTicket
	 *            the object to add.
	 * @generated
	 */
	public void internalAddToTickets(PelnonoTicket pelnonoTicket) {
		if (pelnonoTicket == null) {
			return;
		}

		this.internalGetTickets().add(pelnonoTicket);
	}

	/**
	 * This method should not be used by clients. Use removeFromTickets(...)
	 * instead.
	 * <p>
	 * 
	 * @param pelnonoTicket
	 *            the object to remove.
	 * @generated
	 */
	public void internalRemoveFromTickets(PelnonoTicket pelnonoTicket) {
		this.internalGetTickets().remove(pelnonoTicket);
	}

	/******************************************
	 * 
	 * reference standardPS
	 * 
	 ******************************************/

	/**
	 * Returns the standardPS
	 * 
	 * @return ProcessSpec
	 * @generated
	 */
	public ProcessSpec getStandardPS() {
		this.checkDisposed();
		return _persistence_get_standardPS();
	}

	/**
	 * Sets the <code>standardPS</code>.
	 * <p>
	 * 
	 * @param standardPS
	 *            the new value
	 * @generated
	 */
	public void setStandardPS(ProcessSpec standardPS) {
		this.checkDisposed();
		if (_persistence_get_standardPS() != null)
			_persistence_get_standardPS().internalRemoveFromProcessSpecifications(
					this);

		this.internalSetStandardPS(standardPS);

		if (_persistence_get_standardPS() != null)
			_persistence_get_standardPS().internalAddToProcessSpecifications(
					this);

	}

	/**
	 * This method should not be used by clients. Use setStandardPS() instead.
	 * <p>
	 * 
	 * @param standardPS
	 *            the new value
	 * @generated
	 */
	public void internalSetStandardPS(ProcessSpec standardPS) {
		_persistence_set_standardPS(standardPS);
	}

	/******************************************
	 * 
	 * reference processSpecifications
	 * 
	 ******************************************/

	/**
	 * Returns the processSpecifications
	 * 
	 * @return List<ProcessSpec>
	 * @generated
	 */
	public List<ProcessSpec> getProcessSpecifications() {
		this.checkDisposed();
		return Collections.unmodifiableList(internalGetProcessSpecifications());
	}

	/**
	 * Sets the <code>processSpecifications</code>.
	 * <p>
	 * 
	 * @param processSpecifications
	 *            the new value
	 * @generated
	 */
	public void setProcessSpecifications(List<ProcessSpec> processSpecifications) {
		List<ProcessSpec> processSpecificationsCopy = new ArrayList<ProcessSpec>(
				internalGetProcessSpecifications());
		for (ProcessSpec oldElement : processSpecificationsCopy) {
			removeFromProcessSpecifications(oldElement);
		}
		for (ProcessSpec newElement : processSpecifications) {
			addToProcessSpecifications(newElement);
		}

	}

	/**
	 * This method should not be used by clients. Use getProcessSpecifications()
	 * instead.
	 * <p>
	 * 
	 * @generated
	 */
	public List<ProcessSpec> internalGetProcessSpecifications() {
		if (this._persistence_get_processSpecifications() == null) {
			this._persistence_set_processSpecifications(new ArrayList<ProcessSpec>());
		}
		return this._persistence_get_processSpecifications();
	}

	/**
	 * Adds the given <code>ProcessSpec</code> to the
	 * <code>processSpecifications</code> .
	 * <p>
	 * 
	 * @param processSpec
	 *            the new value
	 * @generated
	 */
	public void addToProcessSpecifications(ProcessSpec processSpec) {
		this.checkDisposed();
		processSpec.setStandardPS(this);

	}

	/**
	 * Removes the given <code>ProcessSpec</code> from the
	 * <code>processSpecifications</code>.
	 * <p>
	 * 
	 * @param processSpec
	 *            the object to remove
	 * @generated
	 */
	public void removeFromProcessSpecifications(ProcessSpec processSpec) {
		this.checkDisposed();
		processSpec.setStandardPS(null);

	}

	/**
	 * This method should not be used by clients. Use
	 * addToProcessSpecifications(...) instead.
	 * <p>
	 * 
	 * @param processSpec
	 *            the object to add.
	 * @generated
	 */
	public void internalAddToProcessSpecifications(ProcessSpec processSpec) {
		if (processSpec == null) {
			return;
		}

		this.internalGetProcessSpecifications().add(processSpec);
	}

	/**
	 * This method should not be used by clients. Use
	 * removeFromProcessSpecifications(...) instead.
	 * <p>
	 * 
	 * @param processSpec
	 *            the object to remove.
	 * @generated
	 */
	public void internalRemoveFromProcessSpecifications(ProcessSpec processSpec) {
		this.internalGetProcessSpecifications().remove(processSpec);
	}

	/**
	 * @generated NOT
	 */
	@PreUpdate
	@PrePersist
	public void makeName() {
		this._persistence_set_shortname("" + _persistence_get_num() + " - "
				+ _persistence_get_shortDescription());
	}

	/**
	 * Cleans up all children and parents relationship before the entity
	 * removal.
	 * 
	 * @generated
	 */
	@Override
	@PreRemove
	protected void preRemove() {
		List<PelnonoTicket> ticketsCopy = new ArrayList<PelnonoTicket>(
				internalGetTickets());
		for (PelnonoTicket oldElement : ticketsCopy) {
			removeFromTickets(oldElement);
		}
		List<ProcessSpec> processSpecificationsCopy = new ArrayList<ProcessSpec>(
				internalGetProcessSpecifications());
		for (ProcessSpec oldElement : processSpecificationsCopy) {
			removeFromProcessSpecifications(oldElement);
		}

	}

	/**
	 * @generated
	 */
	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		if (this._persistence_standardPS_vh != null) {
			this._persistence_standardPS_vh = (WeavedAttributeValueHolderInterface) this._persistence_standardPS_vh
					.clone();
		}
		if (this._persistence_company_vh != null) {
			this._persistence_company_vh = (WeavedAttributeValueHolderInterface) this._persistence_company_vh
					.clone();
		}

		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;

		return this;
	}

	/**
	 * @generated
	 */
	@Override
	public Object _persistence_new(PersistenceObject object) {

		return new ProcessSpec(object);
	}

	/**
	 * @generated
	 */
	public ProcessSpec(PersistenceObject object) {
		super(object);
	}

	/**
	 * @generated
	 */
	@Override
	public Object _persistence_get(String name) {
		if (name == "tickets")
			return this.tickets;
		if (name == "num")
			return this.num;
		if (name == "shortDescription")
			return this.shortDescription;
		if (name == "shortname")
			return this.shortname;
		if (name == "standardPS")
			return this.standardPS;
		if (name == "longdescription")
			return this.longdescription;
		if (name == "processSpecifications")
			return this.processSpecifications;
		if (name == "company")
			return this.company;
		return super._persistence_get(name);
	}

	/**
	 * @generated
	 */
	@Override
	public void _persistence_set(String name, Object value) {
		if (name == "tickets") {
			this.tickets = (List<PelnonoTicket>) value;
			return;
		}
		if (name == "num") {
			this.num = (String) value;
			return;
		}
		if (name == "shortDescription") {
			this.shortDescription = (String) value;
			return;
		}
		if (name == "shortname") {
			this.shortname = (String) value;
			return;
		}
		if (name == "standardPS") {
			this.standardPS = (ProcessSpec) value;
			return;
		}
		if (name == "longdescription") {
			this.longdescription = (String) value;
			return;
		}
		if (name == "processSpecifications") {
			this.processSpecifications = (List<ProcessSpec>) value;
			return;
		}
		if (name == "company") {
			this.company = (Company) value;
			return;
		}
		super._persistence_set(name, value);
	}

	/**
	 * @generated
	 */
	public List _persistence_get_tickets() {
		_persistence_checkFetched("tickets");
		return this.tickets;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_tickets(List tickets) {
		_persistence_checkFetchedForSet("tickets");
		_persistence_propertyChange("tickets", this.tickets, tickets);
		this.tickets = tickets;
	}

	/**
	 * @generated
	 */
	public String _persistence_get_num() {
		_persistence_checkFetched("num");
		return this.num;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_num(String num) {
		_persistence_checkFetchedForSet("num");
		_persistence_propertyChange("num", this.num, num);
		this.num = num;
	}

	/**
	 * @generated
	 */
	public String _persistence_get_shortDescription() {
		_persistence_checkFetched("shortDescription");
		return this.shortDescription;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_shortDescription(String shortDescription) {
		_persistence_checkFetchedForSet("shortDescription");
		_persistence_propertyChange("shortDescription",
				this.shortDescription, shortDescription);
		this.shortDescription = shortDescription;
	}

	/**
	 * @generated
	 */
	public String _persistence_get_shortname() {
		_persistence_checkFetched("shortname");
		return this.shortname;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_shortname(String shortname) {
		_persistence_checkFetchedForSet("shortname");
		_persistence_propertyChange("shortname", this.shortname, shortname);
		this.shortname = shortname;
	}

	/**
	 * @generated
	 */
	protected void _persistence_initialize_standardPS_vh() {
		if (this._persistence_standardPS_vh == null) {
			this._persistence_standardPS_vh = new ValueHolder(
					this.standardPS);
			this._persistence_standardPS_vh
					.setIsNewlyWeavedValueHolder(true);
		}
	}

	/**
	 * @generated
	 */
	public WeavedAttributeValueHolderInterface _persistence_get_standardPS_vh() {
		_persistence_initialize_standardPS_vh();
		if (this._persistence_standardPS_vh
				.isCoordinatedWithProperty()
				|| this._persistence_standardPS_vh
						.isNewlyWeavedValueHolder()) {
			// sync the vh with the property if the vh is new or the property has
			// changed via direct change tracking
			ProcessSpec standardPS = _persistence_get_standardPS();
			if (standardPS != this._persistence_standardPS_vh
					.getValue()) {
				_persistence_set_standardPS(standardPS);
			}
		}
		return this._persistence_standardPS_vh;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_standardPS_vh(
			WeavedAttributeValueHolderInterface valueHolder) {
		this._persistence_standardPS_vh = valueHolder;
		if (valueHolder.isInstantiated()) {
			ProcessSpec standardPS = _persistence_get_standardPS();
			ProcessSpec newStandardPS = (ProcessSpec) valueHolder
					.getValue();
			if (standardPS != newStandardPS) {
				_persistence_set_standardPS(newStandardPS);
			}
		} else {
			this.standardPS = null;
		}
	}

	/**
	 * @generated
	 */
	public ProcessSpec _persistence_get_standardPS() {
		_persistence_checkFetched("standardPS");
		_persistence_initialize_standardPS_vh();
		this.standardPS = (ProcessSpec) this._persistence_standardPS_vh
				.getValue();
		return this.standardPS;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_standardPS(ProcessSpec standardPS) {
		_persistence_checkFetchedForSet("standardPS");
		_persistence_initialize_standardPS_vh();
		this.standardPS = (ProcessSpec) this._persistence_standardPS_vh
				.getValue();
		_persistence_propertyChange("standardPS", this.standardPS,
				standardPS);
		this.standardPS = standardPS;
		this._persistence_standardPS_vh.setValue(standardPS);
	}

	/**
	 * @generated
	 */
	public String _persistence_get_longdescription() {
		_persistence_checkFetched("longdescription");
		return this.longdescription;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_longdescription(String longdescription) {
		_persistence_checkFetchedForSet("longdescription");
		_persistence_propertyChange("longdescription",
				this.longdescription, longdescription);
		this.longdescription = longdescription;
	}

	/**
	 * @generated
	 */
	public List _persistence_get_processSpecifications() {
		_persistence_checkFetched("processSpecifications");
		return this.processSpecifications;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_processSpecifications(
			List processSpecifications) {
		_persistence_checkFetchedForSet("processSpecifications");
		_persistence_propertyChange("processSpecifications",
				this.processSpecifications, processSpecifications);
		this.processSpecifications = processSpecifications;
	}

	/**
	 * @generated
	 */
	protected void _persistence_initialize_company_vh() {
		if (this._persistence_company_vh == null) {
			this._persistence_company_vh = new ValueHolder(
					this.company);
			this._persistence_company_vh
					.setIsNewlyWeavedValueHolder(true);
		}
	}

	/**
	 * @generated
	 */
	public WeavedAttributeValueHolderInterface _persistence_get_company_vh() {
		_persistence_initialize_company_vh();
		if (this._persistence_company_vh
				.isCoordinatedWithProperty()
				|| this._persistence_company_vh
						.isNewlyWeavedValueHolder()) {
			// sync the vh with the property if the vh is new or the property has
			// changed via direct change tracking
			Company company = _persistence_get_company();
			if (company != this._persistence_company_vh
					.getValue()) {
				_persistence_set_company(company);
			}
		}
		return this._persistence_company_vh;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_company_vh(
			WeavedAttributeValueHolderInterface valueHolder) {
		this._persistence_company_vh = valueHolder;
		if (valueHolder.isInstantiated()) {
			Company company = _persistence_get_company();
			Company newCompany = (Company) valueHolder
					.getValue();
			if (company != newCompany) {
				_persistence_set_company(newCompany);
			}
		} else {
			this.company = null;
		}
	}

	/**
	 * @generated
	 */
	public Company _persistence_get_company() {
		_persistence_checkFetched("company");
		_persistence_initialize_company_vh();
		this.company = (Company) this._persistence_company_vh
				.getValue();
		return this.company;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_company(Company company) {
		_persistence_checkFetchedForSet("company");
		_persistence_initialize_company_vh();
		this.company = (Company) this._persistence_company_vh
				.getValue();
		_persistence_propertyChange("company", this.company, company);
		this.company = company;
		this._persistence_company_vh.setValue(company);
	}
}
