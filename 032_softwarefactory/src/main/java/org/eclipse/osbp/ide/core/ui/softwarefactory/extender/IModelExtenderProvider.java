package org.eclipse.osbp.ide.core.ui.softwarefactory.extender;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Nests the event, listener and source contracts. Only the extension string travels with an event.
 */
public interface IModelExtenderProvider {
	public interface Event {
	public String getExtension();

		/**
		 * Called once per notified event for each registered listener.
		 */
		public interface Listener {
			public void modelExtended(Event event);
		}
		
		/**
		 * Obtained through Access.getIModelExtenderProvider. Keeps one map per listener from file
		 * extension to model description.
		 */
		public static interface Source {
			
			/**
			 * Adds the listener.
			 *
			 * @param listener
			 *            the listener
			 */
			void addListener(Listener listener);
			
			/**
			 * Removes the listener.
			 *
			 * @param listener
			 *            the listener
			 */
			void removeListener(Listener listener);
			
			/**
			 * Notify listeners.
			 *
			 * @param event
			 *            the event
			 */
			void notifyListeners(org.eclipse.osbp.ide.core.ui.softwarefactory.extender.IModelExtenderProvider.Event event);
			
			/**
			 * Gets the listener list.
			 *
			 * @return the listener list
			 */
			Collection<Listener> getListenerList();
			
			/**
			 * Adds an IModelExtenderAdapter
			 *
			 * @param listener
			 *            the listener
			 * @param extension
			 *            the extension (file ending)
			 * @param adapter
			 *            the adapter
			 */
			void addExtension(Listener listener, String extension, IModelExtenderAdapter adapter) throws Exception;
			
			/**
			 * Adds the extension and adapter of a BaseExtender
			 *
			 * @param listener
			 *            the listener
			 * @param baseExtender
			 *            the base extender
			 */
			void addExtension(Listener listener, BaseExtender baseExtender) throws Exception;
			
			/**
			 * Gets the model instance descriptions registered for a listener.
			 *
			 * @param listener
			 *            the listener
			 * @return the package delta map
			 */
			Map<String, ModelInstanceDescription> getModelInstanceDescriptionMap(Listener listener);
			
			/**
			 * Gets the pending.
			 *
			 * @return the pending
			 */
			Set<String> getPending();
			
			/**
			 * clear all
			 */
			void clearAll();
		}
	}
}
