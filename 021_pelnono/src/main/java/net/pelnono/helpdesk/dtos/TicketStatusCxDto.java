/*
 * Holds one ticket status record, with a number, a short name, a domain key, a description and the
 * list of related tickets. The list is an OppositeDtoList installed at construction and is handed
 * out read-only. addToTickets and removeFromTickets change membership by setting the status on the
 * ticket itself rather than touching the list. The internalAddToTickets and
 * internalRemoveFromTickets methods edit the list directly and, outside mapping mode, fire a
 * property change with a snapshot of the old contents. addToTickets, removeFromTickets and
 * setTickets first check that the DTO is not disposed.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.validation.constraints.NotNull;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

public class TicketStatusCxDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {

	@NotNull(payload = ErrorSeverity.class)
	private String num;

	@NotNull(payload = ErrorSeverity.class)
	private String shortname;

	@DomainKey
	@ReadOnly
	private String domainkeyName;

	@DomainDescription
	private String longdescription;

	/**
	 * Set by installLazyCollections at construction; internalGetTickets falls back to an empty
	 * ArrayList if it is null.
	 */
	@DomainReference
	@FilterDepth(depth = 0)
	private List<PelnonoTicketDto> tickets;

	public TicketStatusCxDto() {
		super();
		this.installLazyCollections();
	}

	/**
	 * The supplier calls getId() each time it is invoked, so the list sees the current id rather
	 * than one captured at construction. The intersection cast with Serializable makes the lambda
	 * itself serializable.
	 */
	protected void installLazyCollections() {
		super.installLazyCollections();
		tickets = new OppositeDtoList<PelnonoTicketDto>(MappingContext.getCurrent(), PelnonoTicketDto.class,
				"tstatusCx.id", (Supplier<Object> & Serializable) () -> {
					return getId();
				}, this);
	}

	private void checkDisposed() {
		if (this.isDisposed()) {
			throw new RuntimeException(new StringBuilder("Object already disposed: ").append(this).toString());

		}
	}

	@Dispose
	public void dispose() {
		if (this.isDisposed()) {
			return;
		}

		super.dispose();
	}

	public String getNum() {
		return this.num;
	}

	public void setNum(String num) {
		String oldNum = this.num;
		this.num = num;
		firePropertyChange("num", oldNum, num);
	}

	public String getShortname() {
		return this.shortname;
	}

	public void setShortname(String shortname) {
		String oldShortname = this.shortname;
		this.shortname = shortname;
		firePropertyChange("shortname", oldShortname, shortname);
	}

	public String getDomainkeyName() {
		return this.domainkeyName;
	}

	public void setDomainkeyName(String domainkeyName) {
		String oldDomainkeyName = this.domainkeyName;
		this.domainkeyName = domainkeyName;
		firePropertyChange("domainkeyName", oldDomainkeyName, domainkeyName);
	}

	public String getLongdescription() {
		return this.longdescription;
	}

	public void setLongdescription(String longdescription) {
		String oldLongdescription = this.longdescription;
		this.longdescription = longdescription;
		firePropertyChange("longdescription", oldLongdescription, longdescription);
	}

	/**
	 * A read-only view over the live list: it reflects later changes, but add or remove on it
	 * throws UnsupportedOperationException.
	 */
	public List<PelnonoTicketDto> getTickets() {
		return Collections.unmodifiableList(this.internalGetTickets());
	}

	/**
	 * Replaces a null list with an empty ArrayList, so callers never receive null.
	 */
	public List<PelnonoTicketDto> internalGetTickets() {
		if (this.tickets == null) {
			this.tickets = new ArrayList<>();
		}
		return this.tickets;
	}

	/**
	 * Delegates to the ticket's setTstatusCx and does not touch the list here; a null argument
	 * throws NullPointerException.
	 */
	public void addToTickets(PelnonoTicketDto pelnonoTicketDto) {
		this.checkDisposed();
		pelnonoTicketDto.setTstatusCx(this);
	}

	public void removeFromTickets(PelnonoTicketDto pelnonoTicketDto) {
		this.checkDisposed();
		pelnonoTicketDto.setTstatusCx(null);
	}

	/**
	 * In mapping mode nothing is added and no event fires. Otherwise the old contents are copied
	 * first, via copy() for an opposite list or a new ArrayList, so listeners get a snapshot that
	 * differs from the mutated live list passed as the new value.
	 */
	public void internalAddToTickets(PelnonoTicketDto pelnonoTicketDto) {
		if (!MappingContext.isMappingMode()) {
			List<PelnonoTicketDto> oldList = null;
			List<PelnonoTicketDto> oldValue;
			if (internalGetTickets() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<PelnonoTicketDto>) internalGetTickets()).copy();
			} else {
				oldValue = new ArrayList<PelnonoTicketDto>(internalGetTickets());
			}
			internalGetTickets().add(pelnonoTicketDto);
			firePropertyChange("tickets", oldValue, tickets);
		}
	}

	public void internalRemoveFromTickets(PelnonoTicketDto pelnonoTicketDto) {
		if (!MappingContext.isMappingMode()) {
			List<PelnonoTicketDto> oldList = null;
			List<PelnonoTicketDto> oldValue;
			if (internalGetTickets() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<PelnonoTicketDto>) internalGetTickets()).copy();
			} else {
				oldValue = new ArrayList<PelnonoTicketDto>(internalGetTickets());
			}
			internalGetTickets().remove(pelnonoTicketDto);
			firePropertyChange("tickets", oldValue, tickets);
		} else {
			// In mapping mode the element is still removed; only the event is skipped.
			internalGetTickets().remove(pelnonoTicketDto);
		}
	}

	/**
	 * Iterates over an array copy because each removal may change the live list during the loop.
	 * With [A, B] current and [B, C] passed, A and B each get setTstatusCx(null), then B and C get
	 * setTstatusCx(this). A null argument leaves only the removals done.
	 */
	public void setTickets(List<PelnonoTicketDto> tickets) {
		this.checkDisposed();
		for (PelnonoTicketDto dto : internalGetTickets().toArray(new PelnonoTicketDto[this.tickets.size()])) {
			removeFromTickets(dto);
		}
		if (tickets == null) {
			return;
		}
		for (PelnonoTicketDto dto : tickets) {
			addToTickets(dto);
		}
	}

	/**
	 * Every event goes straight to BaseDto.propertyChange.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object sourceOfChange = event.getSource();

		super.propertyChange(event);
	}

}
