// Stand-in for the platform's opposite DTO list (not served).
package org.eclipse.osbp.dsl.dto.lib;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Supplier;

import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.runtime.common.filter.IDTOService;

/**
 * Loads the DTOs whose parent property (like "company.id") equals the owner's id through the DTO
 * service of the element type.
 */
public class OppositeDtoList<D> extends AbstractOppositeDtoList<D> {

	private static final long serialVersionUID = 1L;

	private final Class<D> type;
	private final String parentProperty;
	private final Supplier<?> idSupplier;
	private final transient Object owner;

	public OppositeDtoList(MappingContext context, Class<D> type, String parentProperty, Supplier<?> idSupplier,
			Object owner) {
		this.type = type;
		this.parentProperty = parentProperty;
		this.idSupplier = idSupplier;
		this.owner = owner;
	}

	@Override
	protected Collection<D> load() {
		Object id = idSupplier.get();
		IDTOService<D> service = DtoServiceAccess.getService(type);
		if (id == null || service == null) {
			return Collections.emptyList();
		}
		return service.find(new Query(new LCompare.Equal(parentProperty, id)));
	}

	public Object getOwner() {
		return owner;
	}
}
