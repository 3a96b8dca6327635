/*
 * Builds a BIRT report table, held as a TableHandle in fItem, from a report-DSL table or
 * table-group definition and the datamart's computed result columns. The two datamart constructors
 * size the table from the header, footer and detail definitions. They bind the data set, turn on
 * header repetition, apply visibility and page breaks, and then hand over to the matching
 * setBoundColumns variant. Each variant decides which computed columns are shown and creates one
 * table group per DatamartTableGroup. It then fills the header, detail and footer slots and stores
 * the bound columns as the element's boundDataColumns property. Grid cells are rendered through
 * the workset's generator, while private helpers handle styles, automatic column label rows,
 * aggregation columns, page breaks and visibility.
 */
package org.eclipse.osbp.xtext.reportdsl.common.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.birt.report.model.api.CellHandle;
import org.eclipse.birt.report.model.api.ColumnHandle;
import org.eclipse.birt.report.model.api.DataSetHandle;
import org.eclipse.birt.report.model.api.DesignElementHandle;
import org.eclipse.birt.report.model.api.LabelHandle;
import org.eclipse.birt.report.model.api.ReportItemHandle;
import org.eclipse.birt.report.model.api.RowHandle;
import org.eclipse.birt.report.model.api.SlotHandle;
import org.eclipse.birt.report.model.api.TableGroupHandle;
import org.eclipse.birt.report.model.api.TableHandle;
import org.eclipse.birt.report.model.api.TextItemHandle;
import org.eclipse.birt.report.model.api.activity.SemanticException;
import org.eclipse.birt.report.model.api.command.ContentException;
import org.eclipse.birt.report.model.api.command.NameException;
import org.eclipse.birt.report.model.api.elements.structures.ComputedColumn;
import org.eclipse.emf.common.util.EList;
import org.eclipse.osbp.dsl.semantic.common.types.LScalarType;
import org.eclipse.osbp.dsl.semantic.entity.LEntityAttribute;
import org.eclipse.osbp.xtext.datamartdsl.AxisEnum;
import org.eclipse.osbp.xtext.datamartdsl.DatamartAttribute;
import org.eclipse.osbp.xtext.datamartdsl.DatamartAxis;
import org.eclipse.osbp.xtext.datamartdsl.DatamartDSLFactory;
import org.eclipse.osbp.xtext.datamartdsl.DatamartDefinition;
import org.eclipse.osbp.xtext.datamartdsl.DatamartEntity;
import org.eclipse.osbp.xtext.datamartdsl.DatamartNavigation;
import org.eclipse.osbp.xtext.datamartdsl.util.DatamartAttributeUtil;
import org.eclipse.osbp.xtext.i18n.I18NKeyGenerator;
import org.eclipse.osbp.xtext.reportdsl.Container;
import org.eclipse.osbp.xtext.reportdsl.DatamartTable;
import org.eclipse.osbp.xtext.reportdsl.DatamartTableAttribute;
import org.eclipse.osbp.xtext.reportdsl.DatamartTableFooter;
import org.eclipse.osbp.xtext.reportdsl.DatamartTableGroup;
import org.eclipse.osbp.xtext.reportdsl.DatamartTableHeader;
import org.eclipse.osbp.xtext.reportdsl.Element;
import org.eclipse.osbp.xtext.reportdsl.GridCell;
import org.eclipse.osbp.xtext.reportdsl.GridRow;
import org.eclipse.osbp.xtext.reportdsl.GroupingDateEnum;
import org.eclipse.osbp.xtext.reportdsl.NonTranslatableText;
import org.eclipse.osbp.xtext.reportdsl.PageBreak;
import org.eclipse.osbp.xtext.reportdsl.ReportDSLFactory;
import org.eclipse.osbp.xtext.reportdsl.SomeGrid;
import org.eclipse.osbp.xtext.reportdsl.StringBinder;
import org.eclipse.osbp.xtext.reportdsl.StringBinderValue;
import org.eclipse.osbp.xtext.reportdsl.Style;
import org.eclipse.osbp.xtext.reportdsl.TableAggregation;
import org.eclipse.osbp.xtext.reportdsl.TableAttribute;
import org.eclipse.osbp.xtext.reportdsl.TableValueElement;
import org.eclipse.osbp.xtext.reportdsl.TextElement;
import org.eclipse.osbp.xtext.reportdsl.Visibility;
import org.eclipse.osbp.xtext.reportdsl.WithHeaderFooter;
import org.eclipse.osbp.xtext.reportdsl.WithStyle;
import org.eclipse.osbp.xtext.reportdsl.common.DataTypes;
import org.eclipse.osbp.xtext.reportdsl.common.DatatypeUtilities;
import org.eclipse.osbp.xtext.reportdsl.jvmmodel.ReportGeneratorWorkSet;
import org.eclipse.xtext.util.Pair;
import org.eclipse.xtext.util.Tuples;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps exactly one TableHandle; every slot the code fills (header, detail, footer, groups) is
 * reached through that handle, and the inherited slot accessor returns null.
 */
public class TableItem extends AContainerItem {
  private final static Logger LOGGER = LoggerFactory.getLogger(TableItem.class);  

	/**
	 * Assigned once in every constructor and never replaced; all setters and slot-filling helpers
	 * write into this handle.
	 */
	private final TableHandle fItem;

	/**
	 * Creates an unnamed table through the workset's element factory, with no data set, columns or
	 * rows set up by this class.
	 */
	public TableItem(ReportGeneratorWorkSet workset) {
		super(workset);
		this.fItem = workset.getFactory().newTableItem(null);
	}

	/**
	 * Same as the plain constructor, but the factory creates the table with the given number of
	 * columns.
	 */
	public TableItem(ReportGeneratorWorkSet workset, int columns) {
		super(workset);
		this.fItem = workset.getFactory().newTableItem(null, columns);
	}

  /**
   * Property-based layout: a single detail row with one cell per table property, or one per bound
   * column when no properties are given. withHeaderFooter must be non-null, and tableProperties
   * must be non-null whenever boundColumns holds entries, because its length is read. Example: 3
   * properties, a header with 2 rows and no footer give 3 columns, 2 header rows, 1 detail row and
   * 0 footer rows.
   */
  public TableItem(final DatamartDefinition datamart, final ReportGeneratorWorkSet workset, final DataSetHandle dataSet,
      final WithHeaderFooter withHeaderFooter, final List<ComputedColumn> boundColumns, final DatamartTableGroup[] groups,
      final Style propertiesStyle, final DatamartTableAttribute[] tableProperties) throws SemanticException {

    super(workset);

    if ((boundColumns != null) && (!boundColumns.isEmpty())) {

      // Stays 0 when there is no header or it has no rows; the footer count below follows the same
      // rule.
      int headRowCount = 0;
      if (withHeaderFooter.getHeader() != null) {
        final EList<GridRow> rows = withHeaderFooter.getHeader().getRows();
        if (!rows.isEmpty()) {
          headRowCount = rows.size();
        }
      }

      int footerRowCount = 0;
      if (withHeaderFooter.getFooter() != null) {
        final EList<GridRow> rows = withHeaderFooter.getFooter().getRows();
        if (!rows.isEmpty()) {
          footerRowCount = rows.size();
        }
      }

      // The detail row count is fixed at 1 here, because the matching setBoundColumns fills
      // exactly that one row cell by cell.
      this.fItem = workset.getFactory().newTableItem(null, (tableProperties.length == 0) ? boundColumns.size() : tableProperties.length,
          headRowCount, 1, footerRowCount);

    }
    else {
      // Without bound columns the table gets no preset layout, and the later setBoundColumns call
      // does nothing because it tests the same condition.
      this.fItem = workset.getFactory().newTableItem(null);
    }

    // sets the data set which is used for the generation of the table
    setDataSet(dataSet);

    // Header repetition is switched on for every datamart table; a SemanticException is only
    // logged and construction continues.
    try {
      fItem.setRepeatHeader(true);
    }
    catch (final SemanticException e) {
      LOGGER.error("{}",e);
    }

    // Visibility Logic for DatamartTable (and not for Group)
    if (withHeaderFooter instanceof DatamartTable) {
      // Only a top-level table takes visibility and page-break settings at this point; groups
      // receive theirs inside setBoundColumns.
      DatamartTable datamartTable = (DatamartTable) withHeaderFooter;

      setVisibility(fItem, datamartTable.getVisibilityItem());

      // PageBreak Logic for DatamartTable (and not for Group)
      if (datamartTable.getPageBreak() != null) {
        setPageBreaks(datamartTable.getPageBreak(), fItem);
      }
    }
    // Binds the data rows into the table
    setBoundColumns(datamart, withHeaderFooter, boundColumns, groups, propertiesStyle, tableProperties);
  }

  /**
   * Grid-based layout: the column count comes from the widest detail grid row, and no detail rows
   * are preset because setBoundColumns adds one table row per grid row. detailRows must be
   * non-null whenever boundColumns holds entries.
   */
  public TableItem(final DatamartDefinition datamart, final ReportGeneratorWorkSet workset, final DataSetHandle dataSet,
      final WithHeaderFooter withHeaderFooter, final List<ComputedColumn> boundColumns, final DatamartTableGroup[] groups,
      final Style propertiesStyle, final SomeGrid detailRows) throws SemanticException {

    super(workset);

    if ((boundColumns != null) && (!boundColumns.isEmpty())) {

      int columnCount = 0;

      int headRowCount = 0;
      if (withHeaderFooter.getHeader() != null) {
        final EList<GridRow> rows = withHeaderFooter.getHeader().getRows();
        if (!rows.isEmpty()) {
          headRowCount = rows.size();
        }
      }

      int footerRowCount = 0;
      if (withHeaderFooter.getFooter() != null) {
        final EList<GridRow> rows = withHeaderFooter.getFooter().getRows();
        if (!rows.isEmpty()) {
          footerRowCount = rows.size();
        }
      }

    // Counts spanned columns per row and keeps the maximum. Example: rows with spans [2,1] and
    // [1,1,1,1] give 3 and 4, so columnCount becomes 4. A span of 0 or 1 counts as one column.
    if(!detailRows.getRows().isEmpty()) {
      int cellcount;
      for(GridRow row : detailRows.getRows()) {
        cellcount = 0;
        for(GridCell c : row.getCells()) {
          cellcount += (c.getColumnspan() > 1) ? c.getColumnspan() : 1;
        }
        columnCount = Math.max(columnCount, cellcount);
      }
    }      

      // An empty detail grid leaves columnCount at 0, so the table falls back to one column per
      // bound column.
      this.fItem = workset.getFactory().newTableItem(null, (columnCount == 0) ? boundColumns.size() : columnCount, headRowCount, 0, footerRowCount);

    }
    else {
      this.fItem = workset.getFactory().newTableItem(null);
    }

    // sets the data set which is used for the generation of the table
    setDataSet(dataSet);

    try {
      fItem.setRepeatHeader(true);
    }
    catch (final SemanticException e) {
      LOGGER.error("{}",e);
    }

    // Visibility Logic for DatamartTable (and not for Group)
    if (withHeaderFooter instanceof DatamartTable) {
      DatamartTable datamartTable = (DatamartTable) withHeaderFooter;

      setVisibility(fItem, datamartTable.getVisibilityItem());

      // PageBreak Logic for DatamartTable (and not for Group)
      if (datamartTable.getPageBreak() != null) {
        setPageBreaks(datamartTable.getPageBreak(), fItem);
      }
    }
    // Binds the data rows into the table
    setBoundColumns(datamart, withHeaderFooter, boundColumns, groups, propertiesStyle, detailRows);
  }
  
  /**
   * Returns the number of rows in the grid, or 0 when it has none; taking the max against 0 never
   * changes the row count. Its only caller invokes it for grids without rows, where the result is
   * 0.
   */
  private int getColumnCount(SomeGrid detailRows) {
    int columnCount = 0;

    if (!detailRows.getRows().isEmpty()) {
        columnCount = Math.max(columnCount, detailRows.getRows().size());
    }
    return columnCount;
  }


  /**
   * Returns the table handle created in the constructor.
   */
  @Override
  public ReportItemHandle getHandle() {
    return fItem;
  }

  /**
   * A SemanticException from BIRT is only logged, so the table can stay unbound without the caller
   * being told.
   */
  public void setDataSet(DataSetHandle dataSet) {
    try {
      fItem.setDataSet(dataSet);
    }
    catch (SemanticException e) {
      LOGGER.error("{}",e);
    }

  }

  /**
   * Inserts on each cell of the detail row a data cell.
   *
   * @param boundColumns
   */
  public void setBoundColumns(final DatamartDefinition datamart, final WithHeaderFooter withHeaderFooter, final List<ComputedColumn> boundColumns,
      final DatamartTableGroup[] groups, final Style propertiesStyle, DatamartTableAttribute[] tableProperties) throws SemanticException {
    // Does nothing when no columns are bound. Aggregations found in the properties and in header
    // and footer grids are appended to the caller's boundColumns list. That changed list is what
    // ends up as the boundDataColumns property.
    if ((boundColumns != null) && (!boundColumns.isEmpty())) {
      // set the visible columns
      List<ComputedColumn> shownColumns = new ArrayList<>();
      // Show only the detail columns which will bind later
      if (tableProperties.length == 0) {
        // set the whole data columns
        for (final ComputedColumn computedColumn : boundColumns) {
          // With no table properties, every bound column is shown in the data set's order, and the
          // header/footer aggregation scan in the else branch is skipped.
          shownColumns.add(computedColumn);
        }
      }
      else {
        // Each property adds at most one shown column, so the shown order follows the property
        // order. An attribute whose alias matches no bound column adds nothing, and the columns
        // after it move one position left.
        for (final DatamartTableAttribute tableAttribute : tableProperties) {

          if (tableAttribute.getColumn() instanceof TableAggregation) {
            // An aggregation yields a computed column that is appended to both the shown and the
            // bound list, so the table binding carries it as well.
            shownColumns.add(DataUtils.createComputedColumn((TableAggregation) tableAttribute.getColumn()));
            boundColumns.add(DataUtils.createComputedColumn((TableAggregation) tableAttribute.getColumn()));
          }
          else if (tableAttribute.getColumn() instanceof TableAttribute) {
            final DatamartAttribute datamartAttribute = ((TableAttribute) tableAttribute.getColumn()).getValueRef();

            final String alias = DatamartAttributeUtil.getAliasedAttributeName(datamartAttribute);
            
            // Matching compares the bound column name with the aliased attribute name, ignoring
            // case; the first match wins and ends the search.
            for (int colNo = 0; colNo < boundColumns.size(); colNo++) {
              final String aliasBound = boundColumns.get(colNo).getName();
              if (aliasBound.equalsIgnoreCase(alias)) {
                shownColumns.add(boundColumns.get(colNo));
                if (tableAttribute.getWidthValue() != 0) {
                  // shownColumns.size() - 1 is the position of the column just added, so the width
                  // lands on the table column that will display it. Example: an aggregation
                  // followed by an attribute of width 2.5 sets the width of column 1.
                  final ColumnHandle columnHandle = (ColumnHandle) fItem.getColumns().get(shownColumns.size() - 1);
                 
                  columnHandle.setStringProperty("width", fWorkset.getLocalizedDoubleValue(fItem, tableAttribute.getWidthValue()));
                }
                break;
              }
            }
          }
        }

        // Adds the BoundColumns which are in the header or in the footer
        if (withHeaderFooter.getHeader() != null) {
          // Aggregations in the table header or footer grid, at any nesting depth, get computed
          // columns in both lists, appended after the columns taken from the properties.
          for (final GridRow row : withHeaderFooter.getHeader().getRows()) {
            for (final GridCell cell : row.getCells()) {
              addResultSetColumn(shownColumns, cell);
              addResultSetColumn(boundColumns, cell);
            }
          }
        }
        if (withHeaderFooter.getFooter() != null) {
          for (final GridRow row : withHeaderFooter.getFooter().getRows()) {
            for (final GridCell cell : row.getCells()) {
              addResultSetColumn(shownColumns, cell);
              addResultSetColumn(boundColumns, cell);
            }
          }
        }
      }
      // adds the group sections
      for (final DatamartTableGroup group : groups) {
        try {
          // Each group is built and placed in the table's group slot before the table header and
          // detail are filled. A SemanticException in one group is logged, and the remaining
          // groups are still processed.
          final TableGroupHandle groupHandle = fWorkset.getFactory().newTableGroup();
          groupHandle.setName(group.getName());
          groupHandle.setHideDetail(false);

          // Groups on the aliased attribute name as a row expression; an alias region, for
          // example, gives row["region"].
          groupHandle.setKeyExpr("row[\"" + DatamartAttributeUtil.getAliasedAttributeName(group.getGroupingRef()) + "\"]");

          // A null or NULL date base leaves the interval unset. Otherwise YEARLY maps to year,
          // MONTHLY to month, DAILY to day, HOURLY to hour and MINUTES to minute, and any other
          // value falls back to day.
          final GroupingDateEnum intervall = group.getDatebase();
          // sets the grouping for
          if ((intervall != null) && (intervall != GroupingDateEnum.NULL)) {
            switch (intervall) {
            case YEARLY:
              groupHandle.setInterval("year");
              break;
            case MONTHLY:
              groupHandle.setInterval("month");
              break;
            case DAILY:
              groupHandle.setInterval("day");
              break;
            case HOURLY:
              groupHandle.setInterval("hour");
              break;
            case MINUTES:
              groupHandle.setInterval("minute");
              break;
            default:
              // Note: Default is DAYS
              groupHandle.setInterval("day");
              break;
            }
          }
          // Visibility Logic for Group
          setVisibility(groupHandle, group.getVisibilityItem());
          // PageBreak Logic for Group
          if (group.getPageBreak() != null) {
            setPageBreaks(group.getPageBreak(), groupHandle);
          }
          // The column headers specified in the group header and group footer
          if (group.getHeader() != null) {
            // Repeat the table header when the group header is repeated.
            groupHandle.setRepeatHeader(true);
            // The group header's automatic label row uses shownColumns as it stands now.
            // Aggregations from group headers and footers are appended only after the detail row,
            // so they are not counted here.
            DatamartTableHeader header = group.getHeader();
            final SlotHandle headerHandle = groupHandle.getHeader();
            final Style headerStyle = header.getStyle();
            addHeaderFooterColumnHeader(datamart, headerHandle, header, headerStyle, shownColumns);
          }
          if (group.getFooter() != null) {
            DatamartTableFooter footer = group.getFooter();
            final SlotHandle footerHandle = groupHandle.getFooter();
            final Style footerStyle = footer.getStyle();
            addHeaderFooterColumnHeader(datamart, footerHandle, footer, footerStyle, shownColumns);
          }

          // The group's SemanticExceptions up to this point skip this add, so a failed group is
          // never attached to the table.
          fItem.addElement(groupHandle, TableHandle.GROUP_SLOT);
        }
        catch (final SemanticException e) {
          LOGGER.error("{}",e);
        }
      }
      try {
        // adds the header rows
        if (withHeaderFooter.getHeader() != null) {
          // Header repetition is set again whenever the table has a header.
          fItem.setRepeatHeader(true);
          final SlotHandle headerHandle = fItem.getHeader();
          final Style headerStyle = withHeaderFooter.getHeader().getStyle();
          addHeaderFooterColumnHeader(datamart, headerHandle, withHeaderFooter.getHeader(), headerStyle, shownColumns);
        }
        
        // The property-based constructor creates exactly one detail row, and this takes it at
        // index 0.
        final RowHandle tabledetail = ((RowHandle) fItem.getDetail().get(0));
        
        // applying of the first defined TABLE style
        if (propertiesStyle != null) {
          // The table-wide style is applied to the whole detail row first and then again to each
          // cell inside the loop.
          applyStyle(null, tabledetail, propertiesStyle);
        }
   
        // Pairs detail cell colNo with shownColumns.get(colNo), so shownColumns must hold at least
        // as many entries as the row has cells.
        for (int colNo = 0; colNo < tabledetail.getCells().getCount(); colNo++) {
          final CellHandle tdetail = (CellHandle) tabledetail.getCells().get(colNo);
          // create the base item
          if (tableProperties.length == 0 && datamart.getSource() instanceof DatamartEntity){
            // With no properties and an entity as datamart source, properties are synthesized from
            // the entity's attributes so the style lookup has something to match. This runs once,
            // because the array is no longer empty afterwards unless the entity yields no
            // attributes.
            tableProperties = fillEmptyAttributeList((DatamartEntity) datamart.getSource());
          }

          // getBaseItem builds the value item from the column's name and data type; its handle
          // becomes the cell's content.
          final ReportItemHandle itemHandle = getBaseItem(shownColumns.get(colNo).getName(), shownColumns.get(colNo).getDataType(), tableProperties)
              .getHandle();
          tdetail.getContent().add(itemHandle);
          // With a table style, that style goes on the cell and is also passed as forceExtends to
          // the attribute lookup; without one, only the matching attribute's own style is applied.
          if (propertiesStyle != null){
            applyStyle(null, tdetail, propertiesStyle);
            applyTableAttributeStyle(itemHandle, shownColumns.get(colNo).getName(), tableProperties, propertiesStyle);
          }
          else
            // applying of the TABLE style to the detail row
            applyTableAttributeStyle(itemHandle, shownColumns.get(colNo).getName(), tableProperties);
        }
        
        // adds the BoundColumns which are in the group header or in the group footer
        for (final DatamartTableGroup group : groups) {
          // Group header and footer aggregations are appended after the detail cells are filled,
          // so they never get a detail cell. They can still appear in the table footer's automatic
          // label row and are stored in boundColumns.
          if (group.getHeader() != null) {
            for (final GridRow row : group.getHeader().getRows()) {
              for (final GridCell cell : row.getCells()) {
                addResultSetColumn(shownColumns, cell);
                addResultSetColumn(boundColumns, cell);
              }
            }
          }
          if (group.getFooter() != null) {
            for (final GridRow row : group.getFooter().getRows()) {
              for (final GridCell cell : row.getCells()) {
                addResultSetColumn(shownColumns, cell);
                addResultSetColumn(boundColumns, cell);
              }
            }
          }
        }
        if (withHeaderFooter.getFooter() != null) {
          // The footer also switches header repetition on; its slot is filled the same way as the
          // header slot.
          fItem.setRepeatHeader(true);
          final SlotHandle footerHandle = fItem.getFooter();
          final Style footerStyle = withHeaderFooter.getFooter().getStyle();
          addHeaderFooterColumnHeader(datamart, footerHandle, withHeaderFooter.getFooter(), footerStyle, shownColumns);
        }

        // Stores the caller's list, including any aggregation columns appended above, as
        // boundDataColumns.
        fItem.getElement().setProperty("boundDataColumns", boundColumns);

      }
      catch (final SemanticException e) {
        LOGGER.error("{}",e);
      }
    }
  }

  /**
   * Grid-based variant: the detail area is rendered row by row from detailRows through the
   * generator. shownColumns is derived from the attributes those rows reference and is used only
   * for the automatic label rows of groups, the table header and the table footer.
   */
  public void setBoundColumns(final DatamartDefinition datamart, final WithHeaderFooter withHeaderFooter, final List<ComputedColumn> boundColumns,
      final DatamartTableGroup[] groups, final Style propertiesStyle, final SomeGrid detailRows) throws SemanticException {

    if ((boundColumns != null) && (!boundColumns.isEmpty())) {

      // set the visible columns
      List<ComputedColumn> shownColumns = new ArrayList<>();

      // Show only the detail columns which will bind later

      List<Object> tableProperties = new ArrayList<>();
      // Collects the table values referenced in the detail grid in first-seen order. Attributes
      // are deduplicated by aliased name across plain cells and string binders; aggregations and
      // other column kinds are kept every time they occur. Example: cells with a, a and one
      // aggregation yield [a, aggregation].
      HashSet<String> tableAttributeNameSet = new HashSet<String>();
      for (GridRow gridRow : detailRows.getRows()) {
        for (GridCell gridCell : gridRow.getCells()) {
          for (Element gridElement : gridCell.getElements()) {
            if (gridElement instanceof DatamartTableAttribute) {
              TableValueElement tableValueElement = ((DatamartTableAttribute) gridElement).getColumn();
              if(tableValueElement instanceof TableAttribute) {
                String attributeName = DatamartAttributeUtil.getAliasedAttributeName(((TableAttribute) tableValueElement).getValueRef());
                if(!tableAttributeNameSet.contains(attributeName)) {
                  tableProperties.add(tableValueElement);
                  tableAttributeNameSet.add(attributeName);
                }
              }
              else {
                tableProperties.add(tableValueElement);
              }              
            }

            // StringBinder
            else if(gridElement instanceof StringBinder) {
              // Only the TableAttribute parts of a string binder are collected here; the whole
              // binder is still rendered later when the generator processes the cell's elements.
              for(StringBinderValue element : ((StringBinder) gridElement).getElements()) {
                if(element instanceof TableAttribute) {
                  String attributeName = DatamartAttributeUtil.getAliasedAttributeName(((TableAttribute) element).getValueRef());
                  if(!tableAttributeNameSet.contains(attributeName)) {
                    tableProperties.add(element);
                    tableAttributeNameSet.add(attributeName);
                  }  
                }
              }
            }
          }          
        }
      }

      if(!tableProperties.isEmpty()) {
        // For each collected attribute, picks the first bound column whose name equals its aliased
        // name, ignoring case; attributes without such a column contribute nothing.
        List<ComputedColumn> requiredBoundColumns = new ArrayList<>();
        TableAttribute tableAttribute;
        for (Object tableProperty : tableProperties) {
          tableAttribute = null;
          if(tableProperty instanceof TableAttribute) {
            tableAttribute = (TableAttribute)tableProperty;
            try {
              String tableAttributeName = DatamartAttributeUtil.getAliasedAttributeName(tableAttribute.getValueRef());
              for (ComputedColumn computedColumn : boundColumns) {
                if (computedColumn.getName().equalsIgnoreCase(tableAttributeName)) {
                  requiredBoundColumns.add(computedColumn);
                  break;
                }
              }          
            }
            catch (NullPointerException npe) {            
              // A NullPointerException while resolving the alias is logged, and only that
              // attribute is skipped.
              LOGGER.error("NullPointerException on getting DatamartAttribute name!");
            }      
          }
        }

        // shownColumns changes from empty only when at least one attribute matched. Otherwise the
        // automatic label rows built later have no cells.
        if(requiredBoundColumns != null && !requiredBoundColumns.isEmpty()){   
          if(tableProperties.size() != 0) {
            // Rebuilds the shown list in collected order: aggregations become new computed
            // columns, and attributes map to their matched bound column through addToShowColumns.
            shownColumns = new ArrayList<>();           
            for (Object tableProperty : tableProperties) {
              if (tableProperty instanceof TableAggregation) {
                shownColumns.add(DataUtils.createComputedColumn((TableAggregation) tableProperty));
              }

              else if (tableProperty instanceof TableAttribute){
                  addToShowColumns((TableAttribute) tableProperty, requiredBoundColumns, shownColumns);
              }

              // StringBinder
              else if (tableProperty instanceof StringBinder) {
                for(StringBinderValue binderValue : ((StringBinder) tableProperty).getElements()) {
                  if(binderValue instanceof TableAttribute) {
                    addToShowColumns((TableAttribute) binderValue, requiredBoundColumns, shownColumns);
                  }
                }              
              }
            }
          }
          else {
            shownColumns = requiredBoundColumns;
          }    
          // Set property on engine - attribute: boundDataColumns
          fItem.getElement().setProperty("boundDataColumns", shownColumns);
        }
      }

      // adds the group sections
      for (final DatamartTableGroup group : groups) {
        try {
          // Groups are built as in the property-based variant, but their automatic label rows use
          // this variant's shownColumns.
          final TableGroupHandle groupHandle = fWorkset.getFactory().newTableGroup();
          groupHandle.setName(group.getName());
          groupHandle.setHideDetail(false);

          groupHandle.setKeyExpr("row[\"" + DatamartAttributeUtil.getAliasedAttributeName(group.getGroupingRef()) + "\"]");

          final GroupingDateEnum intervall = group.getDatebase();
          // sets the grouping for
          if ((intervall != null) && (intervall != GroupingDateEnum.NULL)) {
            switch (intervall) {
            case YEARLY:
              groupHandle.setInterval("year");
              break;
            case MONTHLY:
              groupHandle.setInterval("month");
              break;
            case DAILY:
              groupHandle.setInterval("day");
              break;
            case HOURLY:
              groupHandle.setInterval("hour");
              break;
            case MINUTES:
              groupHandle.setInterval("minute");
              break;
            default:
              // Note: Default is DAYS
              groupHandle.setInterval("day");
              break;
            }
          }
          // Visibility Logic for Group
          setVisibility(groupHandle, group.getVisibilityItem());
          // PageBreak Logic for Group
          if (group.getPageBreak() != null) {
            setPageBreaks(group.getPageBreak(), groupHandle);
          }
          // The column headers specified in the group header and group footer
          if (group.getHeader() != null) {
            // Repeat the table header when the group header is repeated.
            groupHandle.setRepeatHeader(true);
            DatamartTableHeader header = group.getHeader();
            final SlotHandle headerHandle = groupHandle.getHeader();
            final Style headerStyle = header.getStyle();
            addHeaderFooterColumnHeader(datamart, headerHandle, header, headerStyle, shownColumns);
          }
          if (group.getFooter() != null) {
            DatamartTableFooter footer = group.getFooter();
            final SlotHandle footerHandle = groupHandle.getFooter();
            final Style footerStyle = footer.getStyle();
            addHeaderFooterColumnHeader(datamart, footerHandle, footer, footerStyle, shownColumns);
          }

          fItem.addElement(groupHandle, TableHandle.GROUP_SLOT);
        }
        catch (final SemanticException e) {
          LOGGER.error("{}",e);
        }
      }
      try {
        // adds the header rows
        DatamartTableHeader header = withHeaderFooter.getHeader();
        // The table header is added before any detail row, with header repetition switched on.
        if (header != null) {
          fItem.setRepeatHeader(true);
          final SlotHandle headerHandle = fItem.getHeader();
          final Style headerStyle = header.getStyle();
          addHeaderFooterColumnHeader(datamart, headerHandle, header, headerStyle, shownColumns);
        }

        // Keeps, per cell position, the widest user-defined cell width seen across all detail
        // rows. Positions count cells in the grid row, not spanned columns.
        final HashMap<Integer, Double> maxCellWidthMap = new HashMap<>();

        for (GridRow row : detailRows.getRows()) {
          int rowColumns = row.getCells().size();
          // Each grid row becomes a new table row sized to its own cell count, independent of the
          // table's column count.
          final RowHandle rowHandle = fWorkset.getFactory().newTableRow(rowColumns);
          int columnNo = 0;
          for (GridCell cell : row.getCells()) {
            final CellHandle cellHandle = (CellHandle) rowHandle.getCells().get(columnNo);
            // Wraps the table cell so the generator and the span setting work on the same cell.
            final CellItem cellItem = new CellItem(fWorkset, cellHandle);
            
            // set the user defined cell width if available
            if (cell.getWidthValue() != 0) {
              
              cellHandle.setStringProperty("width", fWorkset.getLocalizedDoubleValue(fItem, cell.getWidthValue()));
              // remember the user defined cell width to set the column width
              if (maxCellWidthMap.isEmpty() || maxCellWidthMap.get(columnNo) == null || maxCellWidthMap.get(columnNo) < cell.getWidthValue()) {
                maxCellWidthMap.put(columnNo, cell.getWidthValue());
              }
            }
            
            // apply style
            if (cell.getStyle() != null) {
              applyStyle(fItem.getModuleHandle(), cellHandle, cell.getStyle());
            }
            // handle columnspan
            if (cell.getColumnspan() > 1) {
              cellItem.setColumnSpan(cell.getColumnspan());
            }          
            // the content
            fWorkset.getGenerator().generateItems(datamart, fWorkset, cellItem, cell.getElements().toArray(new Element[0])); 

            columnNo++;
          }
          
          // apply the user defined style of the row - Style of form <style>
          if (row.getStyle() != null) {
            applyStyle(fItem.getModuleHandle(), rowHandle, row.getStyle());
          }
          // A row that the detail slot rejects is logged and left out; the following rows are
          // still added.
          try {
            fItem.getDetail().add(rowHandle);
          }
            catch(ContentException | NameException e) {
            LOGGER.error("{}",e);
          }
        }
        
        // apply the widest user defined cell width to each column
        for(Map.Entry<Integer, Double> mapColumn : maxCellWidthMap.entrySet()) {
          // Copies each remembered width onto the table column with the same index, so each column
          // takes the widest width any cell at that position asked for.
          int columnIdx = mapColumn.getKey();
          double columnWidth = mapColumn.getValue();
          if (columnWidth != 0) {           
            final DesignElementHandle columnHandle = fItem.getColumns().get(columnIdx);
            columnHandle.setStringProperty("width", fWorkset.getLocalizedDoubleValue(fItem, columnWidth));
          }
        }

        // adds the BoundColumns which are in the group header or in the group footer
        for (final DatamartTableGroup group : groups) {
          // As in the property-based variant, group aggregations are appended only now, so among
          // the label rows only the table footer's can include them.
          if (group.getHeader() != null) {
            for (final GridRow row : group.getHeader().getRows()) {
              for (final GridCell cell : row.getCells()) {
                addResultSetColumn(shownColumns, cell);
                addResultSetColumn(boundColumns, cell);
              }
            }
          }
          if (group.getFooter() != null) {
            for (final GridRow row : group.getFooter().getRows()) {
              for (final GridCell cell : row.getCells()) {
                addResultSetColumn(shownColumns, cell);
                addResultSetColumn(boundColumns, cell);
              }
            }
          }
        }
       
        // add footer
        DatamartTableFooter footer = withHeaderFooter.getFooter();
        // Unlike the property-based variant, adding the footer here leaves header repetition
        // untouched.
        if (footer != null) {
          final SlotHandle footerHandle = fItem.getFooter();
          final Style footerStyle = footer.getStyle();
          addHeaderFooterColumnHeader(datamart, footerHandle, footer, footerStyle, shownColumns);         
        }
        
        // Set property on engine - attribute: boundDataColumns
        fItem.getElement().setProperty("boundDataColumns", boundColumns);

      }
      catch (final SemanticException e) {
        LOGGER.error("{}",e);
      }
    }
  }

  /**
   * Appends the first bound column whose name matches the attribute's aliased name, ignoring case,
   * and appends nothing when none matches. The shown list can therefore be shorter than the
   * property list.
   */
  private void addToShowColumns(TableAttribute tableAttribute, List<ComputedColumn> boundColumns, List<ComputedColumn> shownColumns) {
    for (int colNo = 0; colNo < boundColumns.size(); colNo++) {
      DatamartAttribute datamartAttribute = tableAttribute.getValueRef();
      if (boundColumns.get(colNo).getName().equalsIgnoreCase(DatamartAttributeUtil.getAliasedAttributeName(datamartAttribute))) {
        shownColumns.add(boundColumns.get(colNo));
        break;
      }
    }
  }
  /**
   * Adds the header or footer grid and, if it has no rows, a row with column headers over all shown columns.
   *
   */
  private void addHeaderFooterColumnHeader(DatamartDefinition datamart, final SlotHandle headerFooterHandle, final Object headerFooter, final Style headerFooterStyle,
      final List<ComputedColumn> shownColumns) throws SemanticException {

    // headerFooter must be a SomeGrid because it is cast unchecked. Its explicit rows are added
    // first, and the automatic label row is added only when the grid has none.
    if (headerFooter != null) {
      // adds the header and footer grid
      addHeaderFooter(datamart, headerFooterHandle, headerFooter);
      // adds the automatic column headers
      if (((SomeGrid) headerFooter).getRows().isEmpty()) {
      // Reached only for a grid without rows, where getColumnCount returns 0, so the label row
      // gets one cell per shown column; 4 shown columns give a 4-cell row.
      int columnCount = Math.max(getColumnCount((SomeGrid) headerFooter), shownColumns.size());
        // adds the column headers
        headerFooterHandle.add(addColumnHeaders(fWorkset.getFactory().newTableRow(columnCount), headerFooterStyle, shownColumns));
      }
    }
  }

  /**
   * Turns every attribute reachable from the entity into a DatamartTableAttribute with a
   * TableAttribute column, so the style lookup can treat a table without explicit properties like
   * one that has them.
   */
  private DatamartTableAttribute[] fillEmptyAttributeList(DatamartEntity datamartEntity){

    List<DatamartTableAttribute> datamartEntityAttributes = getCompleteDatamartTableAttributes(datamartEntity, new ArrayList<DatamartTableAttribute>() );
    return datamartEntityAttributes.toArray(new DatamartTableAttribute[0]);
  }

  /**
   * Appends to the given list and returns it. An entity without datamart attributes contributes
   * every attribute of its referenced entity, each wrapped in a new DatamartAttribute on the
   * COLUMNS axis, and its navigations are not followed. Otherwise its own datamart attributes come
   * first, then each navigation's entity is visited recursively, depth first.
   */
  private List<DatamartTableAttribute> getCompleteDatamartTableAttributes(DatamartEntity datamartEntity, List<DatamartTableAttribute> datamartTableAttributeList){
    List<DatamartAttribute> datamartEntityAttributes = datamartEntity.getAttributes();
    if(datamartEntityAttributes.isEmpty()){
      List<LEntityAttribute> entityAttributes = datamartEntity.getEntityRef().getAttributes();
      for(LEntityAttribute attribute : entityAttributes){
        DatamartAttribute datamartAttribute = DatamartDSLFactory.eINSTANCE.createDatamartAttribute();
        datamartAttribute.setAttributeRef(attribute);
        DatamartAxis axis = DatamartDSLFactory.eINSTANCE.createDatamartAxis();
        axis.setName(AxisEnum.COLUMNS);
        datamartAttribute.setAxis(axis);
        DatamartTableAttribute datamartTableAttribute = ReportDSLFactory.eINSTANCE.createDatamartTableAttribute();
        TableAttribute tableAttribute = ReportDSLFactory.eINSTANCE.createTableAttribute();
        tableAttribute.setValueRef(datamartAttribute);
        datamartTableAttribute.setColumn(tableAttribute);
        datamartTableAttributeList.add(datamartTableAttribute);
      }
      return datamartTableAttributeList;
    }
    else{
      for(DatamartAttribute datamartAttribute : datamartEntityAttributes){
        DatamartTableAttribute datamartTableAttribute = ReportDSLFactory.eINSTANCE.createDatamartTableAttribute();
        TableAttribute tableAttribute = ReportDSLFactory.eINSTANCE.createTableAttribute();
        tableAttribute.setValueRef(datamartAttribute);
        datamartTableAttribute.setColumn(tableAttribute);
        datamartTableAttributeList.add(datamartTableAttribute);
      }
      for(DatamartNavigation datamartNavigation : datamartEntity.getNavigations()){
        getCompleteDatamartTableAttributes(datamartNavigation.getDatamartEntity(), datamartTableAttributeList);
      }
      return datamartTableAttributeList;
    }
  }

  /**
   * Adds Header or Footer into the table.
   */
  private void addHeaderFooter(DatamartDefinition datamart, final SlotHandle headerFooterHandle, final Object headerFooter) throws SemanticException {
    // Each grid row becomes a table row sized to its own cell count and is appended to the slot in
    // grid order.
    for (final GridRow row : ((SomeGrid) headerFooter).getRows()) {
      Style rowStyle = null;
      int rowColumns = row.getCells().size();
      final RowHandle rowHandle = fWorkset.getFactory().newTableRow(rowColumns);
      // The row's own style takes precedence; the grid's style, read through an unchecked
      // WithStyle cast, applies only to rows without one.
      if (row.getStyle() != null) {
        rowStyle = row.getStyle();
      }
      else if (((WithStyle) headerFooter).getStyle() != null) {
        rowStyle = ((WithStyle) headerFooter).getStyle();
      }
      if (rowStyle != null) {
        applyStyle(fItem.getModuleHandle(), rowHandle, rowStyle);
      }

      // Check for PageBreak of DatamartTableHeader
      if ((headerFooter instanceof DatamartTableHeader) && ((DatamartTableHeader) headerFooter).getPageBreak() != null) {
        // A header's page break is applied to every one of its rows; footer rows never receive one
        // here.
        setPageBreaks(((DatamartTableHeader) headerFooter).getPageBreak(), rowHandle);
      }

      // Visibility Logic for DatamartTableHeader/DatamartTableFooter
      setVisibility(rowHandle, row.getVisibilityItem());

      int columnNo = 0;
      for (final GridCell cell : row.getCells()) {
        // Cells are taken by position. A column span is recorded on the cell, but the row still
        // holds one table cell per grid cell.
        final CellItem cellItem = new CellItem(fWorkset, (CellHandle) rowHandle.getCells().get(columnNo));

        // handle columnspan
        if (cell.getColumnspan() > 1) {
          cellItem.setColumnSpan(cell.getColumnspan());
        }
        // the content
        fWorkset.getGenerator().generateItems(datamart, fWorkset, cellItem, cell.getElements().toArray(new Element[0]));

        // Stops once the row's cell count is reached, which equals the number of grid cells.
        if (++columnNo >= rowColumns) {
          break;
        }
      }

      try {
        // A row that the slot rejects is logged and dropped; the remaining rows are still
        // processed.
        headerFooterHandle.add(rowHandle);
      }
      catch(ContentException |NameException e) {
        LOGGER.error("{}",e);
      }
    }
  }
  /**
   * Checks if the defined column name is equal to the name of a TableAttribute and applies then the current style to the DesignElementHandle
   * of the generated table.
   *
   * @param forceExtends
   */
  private void applyTableAttributeStyle(final DesignElementHandle elementHandle, final String columnName, final DatamartTableAttribute[] tableProperties, final Style forceExtends) {
      // Candidates are only properties whose column is a TableAttribute and that carry their own
      // style. The first whose aliased name matches columnName, ignoring case, wins. Without a
      // match, elementStyle stays null and is passed on together with forceExtends.
      Style elementStyle = null;
      if (tableProperties != null) {
        for (final DatamartTableAttribute tableAttribute : tableProperties) {
        if (tableAttribute.getColumn() instanceof TableAttribute) {
        	 if (tableAttribute.getStyle() != null) {
    	        final DatamartAttribute datamartAttribute = ((TableAttribute) tableAttribute.getColumn()).getValueRef();
    	        try {
  	              if (columnName.equalsIgnoreCase(DatamartAttributeUtil.getAliasedAttributeName(datamartAttribute))) {
  	                  elementStyle = tableAttribute.getStyle();
  	                  break;
  	                }
  	              }
    	            catch(NullPointerException e) {
    	            // A NullPointerException while resolving the alias is logged, and the search
    	            // continues with the next property.
    	            LOGGER.error("{}",e);
    	            }
  	          }
  	        }
  	      }
      }
     applyStyle(fItem.getModuleHandle(), elementHandle, elementStyle, forceExtends);
    }

  /**
   * Checks if the defined column name is equal to the name of a TableAttribute and applies then the current style to the DesignElementHandle
   * of the generated table.
   */
  private void applyTableAttributeStyle(final DesignElementHandle elementHandle, final String columnName, final DatamartTableAttribute[] tableProperties) {
    // Delegates with no forced style, so only an attribute's own style is applied.
    applyTableAttributeStyle(elementHandle, columnName, tableProperties, null);

  }

  /**
   * Insert the column header for the shown columns. Note that different column names are possible in aggregation table items.
   *
   * @param rowHandle
   */
  private RowHandle addColumnHeaders(final RowHandle rowHandle, final Style style, final List<ComputedColumn> shownColumns) throws SemanticException {
    // Fills cell colNo of the row with a label for shown column colNo; a position whose cell is
    // null is skipped.
    if (style != null) {
      applyStyle(fItem.getModuleHandle(), rowHandle, style);
    }
    for (int colNo = 0; colNo < shownColumns.size(); colNo++) {
      final ComputedColumn column = shownColumns.get(colNo);
      final LabelHandle label = fWorkset.getFactory().newLabel("");
      
      String displayName = column.getDisplayName();
      // Example: the display name AGGREGATION_total becomes total, which is both the label's
      // display name and the source of its i18n text key. Names without the prefix are used
      // unchanged.
      if (displayName.startsWith("AGGREGATION_")) {
          displayName = displayName.substring("AGGREGATION_".length());
          label.setTextKey(I18NKeyGenerator.key(displayName));
      } else {
          label.setTextKey(I18NKeyGenerator.key(column.getDisplayName()));
      }
      label.setDisplayName(displayName);
      
      final CellHandle cell = (CellHandle) rowHandle.getCells().get(colNo);
      if (cell != null) {
        cell.getContent().add(label);
      }
    }
    return rowHandle;
  }

  /**
   * Insert the column header for the shown columns. Note that different column names are possible in aggregation table items.
   *
   * @param rowHandle
   */ 
  private RowHandle addColumnHeaders(final RowHandle rowHandle, final Style style, final GridRow row) throws SemanticException {
    // Builds a label row from a grid row: each grid cell fills the table cell at the same
    // position. Untranslated text becomes a literal text item, translatable text a label with an
    // i18n key, and a table attribute a text item that shows its alias.
    if (style != null) {
        applyStyle(fItem.getModuleHandle(), rowHandle, style);
      }
      int columnNo = 0;
     final SlotHandle cells = rowHandle.getCells();
     int cellCnt = cells.getCount();
      for (final GridCell rowGridCell : row.getCells()) {
        for(final Element rowGridCellElement : rowGridCell.getElements()) {
          // rough column header values
          if (rowGridCellElement instanceof NonTranslatableText){
          	// The value goes in verbatim. The continue moves on to the next element of the same
          	// grid cell, so several elements can stack in one table cell.
          	final String displayName = ((NonTranslatableText) rowGridCellElement).getValue();

            final TextItemHandle text = fWorkset.getFactory().newTextItem(null);
            text.setContent(displayName);

            CellHandle cellHandle = (CellHandle) cells.get(columnNo);
            if (cellHandle != null) {
              // Styling happens only when the element's type is a WithStyle and the grid cell
              // defines a style; the style applied is the grid cell's.
              if ((rowGridCellElement instanceof WithStyle) && (rowGridCell.getStyle() != null)){
                  applyStyle(fItem.getModuleHandle(), cellHandle, rowGridCell.getStyle());
                }
                cellHandle.getContent().add(text);
                if (rowGridCell.getColumnspan() > 1) {
                  cellHandle.setColumnSpan(rowGridCell.getColumnspan());
                }
              }
              continue;
          }
          // translatable column header values
          else if (rowGridCellElement instanceof TextElement){
              // The AGGREGATION_ prefix is stripped the same way as for shown columns before the
              // text key is derived.
              final LabelHandle label = fWorkset.getFactory().newLabel("");         

              String displayName = ((TextElement) rowGridCellElement).getText();
              
              if (displayName.startsWith("AGGREGATION_")) {
                  displayName = displayName.substring("AGGREGATION_".length());
                  label.setTextKey(I18NKeyGenerator.key(displayName));
              // set the text key per default from the displayName (should be the data column key)
              } else {
                  label.setTextKey(I18NKeyGenerator.key(displayName));
              }
              label.setDisplayName(displayName);
              
              final CellHandle cellHandle = (CellHandle) cells.get(columnNo);
              
              if (cellHandle != null) {
                // apply style
                if ((rowGridCellElement instanceof WithStyle) && (rowGridCell.getStyle() != null)){
                applyStyle(fItem.getModuleHandle(), cellHandle, rowGridCell.getStyle());
                }
                cellHandle.getContent().add(label);
                // handle columnspan
                if (rowGridCell.getColumnspan() > 1) {
                  cellHandle.setColumnSpan(rowGridCell.getColumnspan());
                }
              }
         }
         else if (rowGridCellElement instanceof DatamartTableAttribute){
          final TableValueElement rowGridCellElementColumn = ((DatamartTableAttribute)rowGridCellElement).getColumn();
         if (rowGridCellElementColumn instanceof TableAttribute) {
             final DatamartAttribute datamartAttribute = ((TableAttribute)rowGridCellElementColumn).getValueRef();
             final LScalarType scalartype = datamartAttribute.getAttributeRef().getType();
             final DataTypes dtType= DataTypes.typeFor(scalartype);
             final String dataTypeStr = DatatypeUtilities.getDatatypeName(datamartAttribute, dtType);
             final Pair<DatamartAttribute, String> pair = Tuples.create(datamartAttribute, dataTypeStr);

            List<Pair<DatamartAttribute, String>> datamartAttributes = new ArrayList<>();
             datamartAttributes.add(pair);

             // The alias is written as the cell's text with content type auto.
             final String alias = DatamartAttributeUtil.getAliasedAttributeName(datamartAttribute);
             // now the first column name in the row is set
             final TextItemHandle text = fWorkset.getFactory().newTextItem("");
             text.setContentType("auto");
             text.setContent(alias);

             final CellHandle cellHandle = (CellHandle) cells.get(columnNo);

             if (cellHandle != null) {
                 if ((rowGridCellElement instanceof WithStyle) && (rowGridCell.getStyle() != null)){
                     applyStyle(fItem.getModuleHandle(), cellHandle, rowGridCell.getStyle());
                 }
                 cellHandle.getContent().add(text);
                 // handle columnspan
                 if (rowGridCell.getColumnspan() > 1) {
                     cellHandle.setColumnSpan(rowGridCell.getColumnspan());
                 }
             }
         }
      }
    }
      // columnNo advances once per grid cell, whatever the cell's element count or span.
      columnNo++;
    }

    // drops the surplus cells from the end of the row
    for(; columnNo < cellCnt; cellCnt = cells.getCount()) {
      // Drops the last cell until the row has columnNo cells, re-reading the count after each
      // drop. Example: a 5-cell row filled from 3 grid cells drops index 4, then index 3, leaving
      // 3.
      cells.drop(cellCnt-1);
    }

    return rowHandle;
  }

  /**
   * Adds the BoundColumns which are in the header or in the footer.
   *
   */
  private void addResultSetColumn(final List<ComputedColumn> list, final Container container) {
    // Walks nested containers recursively and appends a computed column for every TableAggregation
    // it finds, ignoring attributes. Nothing is deduplicated, so each call on the same cell
    // appends its aggregations again.
    for(final Element element : container.getElements()) {
      if (element instanceof Container){
        addResultSetColumn(list, (Container)element);
      }
      else if (element instanceof DatamartTableAttribute){
        final TableValueElement value = ((DatamartTableAttribute)element).getColumn();
        if (value instanceof TableAggregation) {
          list.add(DataUtils.createComputedColumn((TableAggregation) value));
        }
      }
    }
  }

  /**
   * Setter for PageBreaks within an DesignElementHandle, e.g. TableItem and GroupElement.
   *
   * @param pageBreak, handle
   */
  private void setPageBreaks(final PageBreak pageBreak, final DesignElementHandle handle) throws SemanticException {
      // Each of before, after and inside is written only when it is set and its literal is not
      // auto, ignoring case. A literal other than auto is copied as it is, while auto leaves that
      // property unset.
      if ((pageBreak.getBeforePageBreak() != null) && (!pageBreak.getBeforePageBreak().getLiteral().equalsIgnoreCase("auto"))) {
       handle.setStringProperty("pageBreakBefore", pageBreak.getBeforePageBreak().getLiteral());
      }
      if ((pageBreak.getAfterPageBreak() != null) && (!pageBreak.getAfterPageBreak().getLiteral().equalsIgnoreCase("auto"))) {
       handle.setStringProperty("pageBreakAfter", pageBreak.getAfterPageBreak().getLiteral());
      }
      if ((pageBreak.getInsidePageBreak() != null) && (!pageBreak.getInsidePageBreak().getLiteral().equalsIgnoreCase("auto"))) {
      handle.setStringProperty("pageBreakInside", pageBreak.getInsidePageBreak().getLiteral());
      }
    }

  /**
   * Setter for Visibility Logic within an DesignElementHandle, e.g. TableItem and GroupElement.
   *
   * @param handle, visibilityItem
   */
  private void setVisibility(final DesignElementHandle handle, final Visibility visibilityItem) throws SemanticException {
    // Acts only when visibility is switched on. A visibility attribute takes precedence over an
    // expression, and an empty expression adds nothing.
    if ((visibilityItem != null) && (visibilityItem.isVisibility())) {
      if (visibilityItem.getVisibilityAttribute() != null) {
        DataUtils.addVisibility(handle, visibilityItem.getVisibilityAttribute());
      }
      else if ((visibilityItem.getVisibilityExpression() != null) && (!visibilityItem.getVisibilityExpression().isEmpty())) {
        DataUtils.addVisibility(handle, visibilityItem.getVisibilityExpression());
      }
    }
  }

  /**
   * Returns null; this item has no single content slot, and its slots are reached through the
   * table handle.
   */
  @Override
  SlotHandle getSlotHandle() {
    return null;
  }


}
