// Stand-in for the FilteringTable add-on's CustomTable (not served): a Vaadin 7 Table with the add-on's own nested types.
package com.vaadin.ui;

import com.vaadin.data.Container;

/**
 * Vaadin 7's {@link Table} does the work; the nested types the callers name through CustomTable
 * are handed on to the Table events they stand for.
 */
public class CustomTable extends Table {

	private static final long serialVersionUID = 1L;

	public enum RowHeaderMode {
		HIDDEN, ID, ITEM, INDEX, EXPLICIT_DEFAULTS_ID, EXPLICIT, ICON_ONLY, PROPERTY
	}

	/**
	 * Here a subclass of Vaadin 7's Table.ColumnCollapseEvent, made afresh for each Table event.
	 * In the add-on, CustomTable is its own copy of Table and its events derive from
	 * Component.Event.
	 */
	public static class ColumnCollapseEvent extends Table.ColumnCollapseEvent {
		private static final long serialVersionUID = 1L;

		public ColumnCollapseEvent(Component source, Object propertyId) {
			super(source, propertyId);
		}
	}

	public interface ColumnCollapseListener extends java.io.Serializable {
		void columnCollapseStateChange(ColumnCollapseEvent event);
	}

	public static class ColumnReorderEvent extends Table.ColumnReorderEvent {
		private static final long serialVersionUID = 1L;

		public ColumnReorderEvent(Component source) {
			super(source);
		}
	}

	public interface ColumnReorderListener extends java.io.Serializable {
		void columnReorder(ColumnReorderEvent event);
	}

	public static class ColumnResizeEvent extends Table.ColumnResizeEvent {
		private static final long serialVersionUID = 1L;

		public ColumnResizeEvent(Component source, Object propertyId, int previousWidth, int currentWidth) {
			super(source, propertyId, previousWidth, currentWidth);
		}
	}

	public interface ColumnResizeListener extends java.io.Serializable {
		void columnResize(ColumnResizeEvent event);
	}

	public CustomTable() {
		super();
	}

	public CustomTable(String caption, Container dataSource) {
		super(caption, dataSource);
	}

	public void setRowHeaderMode(RowHeaderMode mode) {
		setRowHeaderMode(Table.RowHeaderMode.valueOf(mode.name()));
	}

	public void addColumnCollapseListener(final ColumnCollapseListener listener) {
		addColumnCollapseListener(new Table.ColumnCollapseListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void columnCollapseStateChange(Table.ColumnCollapseEvent event) {
				listener.columnCollapseStateChange(new ColumnCollapseEvent(CustomTable.this, event.getPropertyId()));
			}
		});
	}

	public void addColumnReorderListener(final ColumnReorderListener listener) {
		addColumnReorderListener(new Table.ColumnReorderListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void columnReorder(Table.ColumnReorderEvent event) {
				listener.columnReorder(new ColumnReorderEvent(CustomTable.this));
			}
		});
	}

	public void addColumnResizeListener(final ColumnResizeListener listener) {
		addColumnResizeListener(new Table.ColumnResizeListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void columnResize(Table.ColumnResizeEvent event) {
				listener.columnResize(new ColumnResizeEvent(CustomTable.this, event.getPropertyId(),
						event.getPreviousWidth(), event.getCurrentWidth()));
			}
		});
	}
}
