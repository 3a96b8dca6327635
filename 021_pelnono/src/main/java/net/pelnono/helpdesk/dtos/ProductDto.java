package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;

	/**
	* This dto class represents the mapping entity for {@link Product}.
	* 
	*/
	@SuppressWarnings("restriction")
	
	
	public class ProductDto extends NamedDto implements  IDto , Serializable, PropertyChangeListener{
		
			/**
			 * Stored without any opposite bookkeeping; setPtype only swaps the value and fires a
			 * "ptype" change event.
			 */
			private ProductType ptype;
		
			@DomainReference()
			@FilterDepth(depth = 0)
			@AsTable()
			private List<SWReleaseDto> releases;
		
		/**
		* The default constructor for ProductDto.
		* 
		*
		*/
		public ProductDto() {
			// installLazyCollections is called after super() so the releases list exists before
			// any caller can reach it.
			super();			installLazyCollections();
		}
		
		/**
		 * Replaces the releases field with an opposite list keyed on "product.id"; the id supplier
		 * is read lazily, so a dto whose id is set after construction still resolves its releases.
		 */
		@Override
		protected void installLazyCollections() {			super.installLazyCollections();			releases = new OppositeDtoList<>(MappingContext.getCurrent(), SWReleaseDto.class, "product.id", (Supplier<Object> & Serializable) () -> getId(), this);
		}

		
		private void checkDisposed() {
			
			// Every public mutator of a relation calls this first, so a disposed dto fails fast
			// instead of updating partners.
			if (isDisposed()) {
				throw new RuntimeException("Object already disposed: " + this);
			}
		}	
		
		
		/**
		* Disposes this dto.
		*/
		@Override
		@Dispose
		public void dispose() {
			// Makes dispose idempotent: a second call returns without reaching super.dispose().
			if(isDisposed()) {
				return;
			}
			super.dispose();
		}
		
		/**
		* Returns ptype.
		* 
		* @return ptype
		*/
		public ProductType getPtype() {
			return ptype;
		}
		
		/**
		* Sets the given value to ptype.
		* 
		* @parameter ptype
		*/
		public void setPtype(ProductType ptype) {
			ProductType oldPtype = this.ptype;
					this.ptype = ptype;				firePropertyChange("ptype", oldPtype, ptype);
			}
		
		/**
		* Returns an unmodifiable view of the releases opposite list.
		* <p><b>Note</b>: The {@link List} property releases, defined in the mapped entity as 'many', is implemented as {@link OppositeDtoList}, as the other end is defined as 'one'. </p>
		* 
		* @return releases
		*/
		public List<SWReleaseDto> getReleases() {
			// Callers cannot change the list through this view; membership changes go through
			// addToReleases or removeFromReleases so both ends stay in step.
			return Collections.unmodifiableList(internalGetReleases());
		}
		
		/**
		* Returns the releases opposite list for internal use.
		* <p><b>Note</b>: The {@link List} property releases, defined in the mapped entity as 'many', is implemented as {@link OppositeDtoList}, as the other end is defined as 'one'. </p>
		* <p>The internal api is used from a partner in the opposite relation. This method does not check for dto state and can change the list.</p>
		* 
		*/
		public List<SWReleaseDto> internalGetReleases() {
			// Falls back to a plain ArrayList if the lazy list was cleared, so the internal API
			// never returns null.
			if(releases == null) {
				releases = new ArrayList<>();
			}
			return releases;
		}
		
		/**
		* Adds the given value to releases. This will also set the opposite the given value.
		* 
		* @parameter sWReleaseDto 
		*/
		public void addToReleases(final SWReleaseDto sWReleaseDto) {
			// The list is not touched here; the release's setProduct calls back into
			// internalAddToReleases, which performs the add and fires the event.
			checkDisposed();
			sWReleaseDto.setProduct(this);
		}
		
		/**
		* Removes the given value from releases. This will set the opposite always to null.
		* 
		* @parameter sWReleaseDto 
		*/
		public void removeFromReleases(final SWReleaseDto sWReleaseDto) {
			checkDisposed();
			// Clearing the release's product makes it call internalRemoveFromReleases on this dto.
			sWReleaseDto.setProduct(null);
		}
		
		/**
		 * Called only by the partner side. In mapping mode the add is skipped entirely, so mapping
		 * code fills the list by other means.
		 */
		public void internalAddToReleases(final SWReleaseDto sWReleaseDto) {
			if (!MappingContext.isMappingMode()) {
				List<SWReleaseDto> oldList = null;
				Object oldValue = null;
				// Takes a snapshot before mutating, so the event's old value differs from the live
				// list passed as the new value.
				if(internalGetReleases() instanceof AbstractOppositeDtoList) {
					oldValue = ((AbstractOppositeDtoList)internalGetReleases()).copy();
				} else {
					oldValue = new ArrayList<>(internalGetReleases());
				}
					internalGetReleases().add(sWReleaseDto);			firePropertyChange("releases", oldValue, internalGetReleases());
			}
		}
		
		public void internalRemoveFromReleases(final SWReleaseDto sWReleaseDto) {
			if (!MappingContext.isMappingMode()) {
				List<SWReleaseDto> oldList = null;
				Object oldValue = null;
				if(internalGetReleases() instanceof AbstractOppositeDtoList) {
					oldValue = ((AbstractOppositeDtoList)internalGetReleases()).copy();
				} else {
					oldValue = new ArrayList<>(internalGetReleases());
				}
					internalGetReleases().remove(sWReleaseDto);			firePropertyChange("releases", oldValue, internalGetReleases());
			} else {
					// In mapping mode the element is still removed, but no event is fired.
					internalGetReleases().remove(sWReleaseDto);
			}
		}
		

		/**
		* Sets releases.
		* 
		* @param releases
		*/
		public void setReleases(List<SWReleaseDto> releases){
			// The old entries are first copied to an array because each removal shrinks the live
			// list during iteration.
			checkDisposed();
			
			// remove from old values
			for(SWReleaseDto dto : internalGetReleases().toArray(new SWReleaseDto[this.releases.size()])) {
				removeFromReleases(dto);
			}
			
			// A null argument leaves releases empty rather than failing.
			if(releases == null) {
				return;
			}
			
			// add all new values
			for(SWReleaseDto dto : releases) {
				addToReleases(dto);
			}
			
		}
		
		
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The event source is read but not used; all handling is left to the superclass.
		Object sourceDto = evt.getSource();


		super.propertyChange(evt);
	}
}
