package org.eclipse.osbp.xtext.datainterchange.util;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.dsl.semantic.common.types.LLazyResolver;
import org.eclipse.osbp.dsl.semantic.common.types.LPackage;
import org.eclipse.osbp.xtext.datainterchange.AttributeFilter;
import org.eclipse.osbp.xtext.datainterchange.DataDSLPackage;
import org.eclipse.osbp.xtext.datainterchange.DataInterchange;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeActionFilter;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeBase;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeBean;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeBlobMapping;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeEntityExpression;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportFilter;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportFilterBlock;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportFilterExpression;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportHide;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeExpose;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeExpression;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeFile;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileCSV;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileEDI;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileFixed;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileXML;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeFixedColumnMapping;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeFormat;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeGroup;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeJoin;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeJoinAttr;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeKey;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeLazyResolver;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookup;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterCondition;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterOperand;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterOperandProperty;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterOperandString;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupMapping;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeMapping;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeMarkerEntity;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeMarkerPath;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeModel;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangePackage;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangePostFunction;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangePredefinedExpression;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangePropertyMapping;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeSkipMapping;
import org.eclipse.osbp.xtext.datainterchange.DataInterchangeValueMapping;
import org.eclipse.osbp.xtext.datainterchange.FilterValue;
import org.eclipse.osbp.xtext.datainterchange.FilterValueEnum;
import org.eclipse.osbp.xtext.datainterchange.FilterValueString;
import org.eclipse.osbp.xtext.datainterchange.ReferenceFilter;
import org.eclipse.osbp.xtext.datainterchange.ReferenceFilterWithAttr;
import org.eclipse.osbp.xtext.datainterchange.ReferenceFilterWithOutAttr;

/** 
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see org.eclipse.osbp.xtext.datainterchange.DataDSLPackage
 * @generated
 */
public class DataDSLAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static DataDSLPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DataDSLAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = DataDSLPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected DataDSLSwitch<Adapter> modelSwitch =
		new DataDSLSwitch<Adapter>() {
			@Override
			public Adapter caseDataInterchangeModel(DataInterchangeModel object) {
				return createDataInterchangeModelAdapter();
			}
			@Override
			public Adapter caseDataInterchangeLazyResolver(DataInterchangeLazyResolver object) {
				return createDataInterchangeLazyResolverAdapter();
			}
			@Override
			public Adapter caseDataInterchangePackage(DataInterchangePackage object) {
				return createDataInterchangePackageAdapter();
			}
			@Override
			public Adapter caseDataInterchangeBase(DataInterchangeBase object) {
				return createDataInterchangeBaseAdapter();
			}
			@Override
			public Adapter caseDataInterchangeGroup(DataInterchangeGroup object) {
				return createDataInterchangeGroupAdapter();
			}
			@Override
			public Adapter caseDataInterchange(DataInterchange object) {
				return createDataInterchangeAdapter();
			}
			@Override
			public Adapter caseDataInterchangePostFunction(DataInterchangePostFunction object) {
				return createDataInterchangePostFunctionAdapter();
			}
			@Override
			public Adapter caseDataInterchangeFile(DataInterchangeFile object) {
				return createDataInterchangeFileAdapter();
			}
			@Override
			public Adapter caseDataInterchangeFileXML(DataInterchangeFileXML object) {
				return createDataInterchangeFileXMLAdapter();
			}
			@Override
			public Adapter caseDataInterchangeFileCSV(DataInterchangeFileCSV object) {
				return createDataInterchangeFileCSVAdapter();
			}
			@Override
			public Adapter caseDataInterchangeFileEDI(DataInterchangeFileEDI object) {
				return createDataInterchangeFileEDIAdapter();
			}
			@Override
			public Adapter caseDataInterchangeFileFixed(DataInterchangeFileFixed object) {
				return createDataInterchangeFileFixedAdapter();
			}
			@Override
			public Adapter caseDataInterchangeBean(DataInterchangeBean object) {
				return createDataInterchangeBeanAdapter();
			}
			@Override
			public Adapter caseDataInterchangeKey(DataInterchangeKey object) {
				return createDataInterchangeKeyAdapter();
			}
			@Override
			public Adapter caseDataInterchangeFormat(DataInterchangeFormat object) {
				return createDataInterchangeFormatAdapter();
			}
			@Override
			public Adapter caseDataInterchangeExpression(DataInterchangeExpression object) {
				return createDataInterchangeExpressionAdapter();
			}
			@Override
			public Adapter caseDataInterchangeEntityExpression(DataInterchangeEntityExpression object) {
				return createDataInterchangeEntityExpressionAdapter();
			}
			@Override
			public Adapter caseDataInterchangePredefinedExpression(DataInterchangePredefinedExpression object) {
				return createDataInterchangePredefinedExpressionAdapter();
			}
			@Override
			public Adapter caseDataInterchangeLookup(DataInterchangeLookup object) {
				return createDataInterchangeLookupAdapter();
			}
			@Override
			public Adapter caseDataInterchangeExpose(DataInterchangeExpose object) {
				return createDataInterchangeExposeAdapter();
			}
			@Override
			public Adapter caseDataInterchangeJoin(DataInterchangeJoin object) {
				return createDataInterchangeJoinAdapter();
			}
			@Override
			public Adapter caseDataInterchangeJoinAttr(DataInterchangeJoinAttr object) {
				return createDataInterchangeJoinAttrAdapter();
			}
			@Override
			public Adapter caseDataInterchangeActionFilter(DataInterchangeActionFilter object) {
				return createDataInterchangeActionFilterAdapter();
			}
			@Override
			public Adapter caseDataInterchangeExportFilter(DataInterchangeExportFilter object) {
				return createDataInterchangeExportFilterAdapter();
			}
			@Override
			public Adapter caseDataInterchangeExportFilterBlock(DataInterchangeExportFilterBlock object) {
				return createDataInterchangeExportFilterBlockAdapter();
			}
			@Override
			public Adapter caseDataInterchangeExportFilterExpression(DataInterchangeExportFilterExpression object) {
				return createDataInterchangeExportFilterExpressionAdapter();
			}
			@Override
			public Adapter caseAttributeFilter(AttributeFilter object) {
				return createAttributeFilterAdapter();
			}
			@Override
			public Adapter caseReferenceFilter(ReferenceFilter object) {
				return createReferenceFilterAdapter();
			}
			@Override
			public Adapter caseFilterValue(FilterValue object) {
				return createFilterValueAdapter();
			}
			@Override
			public Adapter caseFilterValueEnum(FilterValueEnum object) {
				return createFilterValueEnumAdapter();
			}
			@Override
			public Adapter caseFilterValueString(FilterValueString object) {
				return createFilterValueStringAdapter();
			}
			@Override
			public Adapter caseReferenceFilterWithAttr(ReferenceFilterWithAttr object) {
				return createReferenceFilterWithAttrAdapter();
			}
			@Override
			public Adapter caseReferenceFilterWithOutAttr(ReferenceFilterWithOutAttr object) {
				return createReferenceFilterWithOutAttrAdapter();
			}
			@Override
			public Adapter caseDataInterchangeLookupFilterCondition(DataInterchangeLookupFilterCondition object) {
				return createDataInterchangeLookupFilterConditionAdapter();
			}
			@Override
			public Adapter caseDataInterchangeLookupFilterOperand(DataInterchangeLookupFilterOperand object) {
				return createDataInterchangeLookupFilterOperandAdapter();
			}
			@Override
			public Adapter caseDataInterchangeLookupFilterOperandString(DataInterchangeLookupFilterOperandString object) {
				return createDataInterchangeLookupFilterOperandStringAdapter();
			}
			@Override
			public Adapter caseDataInterchangeLookupFilterOperandProperty(DataInterchangeLookupFilterOperandProperty object) {
				return createDataInterchangeLookupFilterOperandPropertyAdapter();
			}
			@Override
			public Adapter caseDataInterchangeExportHide(DataInterchangeExportHide object) {
				return createDataInterchangeExportHideAdapter();
			}
			@Override
			public Adapter caseDataInterchangeMarkerPath(DataInterchangeMarkerPath object) {
				return createDataInterchangeMarkerPathAdapter();
			}
			@Override
			public Adapter caseDataInterchangeMarkerEntity(DataInterchangeMarkerEntity object) {
				return createDataInterchangeMarkerEntityAdapter();
			}
			@Override
			public Adapter caseDataInterchangeMapping(DataInterchangeMapping object) {
				return createDataInterchangeMappingAdapter();
			}
			@Override
			public Adapter caseDataInterchangePropertyMapping(DataInterchangePropertyMapping object) {
				return createDataInterchangePropertyMappingAdapter();
			}
			@Override
			public Adapter caseDataInterchangeValueMapping(DataInterchangeValueMapping object) {
				return createDataInterchangeValueMappingAdapter();
			}
			@Override
			public Adapter caseDataInterchangeBlobMapping(DataInterchangeBlobMapping object) {
				return createDataInterchangeBlobMappingAdapter();
			}
			@Override
			public Adapter caseDataInterchangeFixedColumnMapping(DataInterchangeFixedColumnMapping object) {
				return createDataInterchangeFixedColumnMappingAdapter();
			}
			@Override
			public Adapter caseDataInterchangeLookupMapping(DataInterchangeLookupMapping object) {
				return createDataInterchangeLookupMappingAdapter();
			}
			@Override
			public Adapter caseDataInterchangeSkipMapping(DataInterchangeSkipMapping object) {
				return createDataInterchangeSkipMappingAdapter();
			}
			@Override
			public Adapter caseLLazyResolver(LLazyResolver object) {
				return createLLazyResolverAdapter();
			}
			@Override
			public Adapter caseLPackage(LPackage object) {
				return createLPackageAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeModel <em>Model</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeModel
	 * @generated
	 */
	public Adapter createDataInterchangeModelAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeLazyResolver <em>Lazy Resolver</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeLazyResolver
	 * @generated
	 */
	public Adapter createDataInterchangeLazyResolverAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangePackage <em>Packag</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangePackage
	 * @generated
	 */
	public Adapter createDataInterchangePackageAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeBase <em>Base</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeBase
	 * @generated
	 */
	public Adapter createDataInterchangeBaseAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeGroup <em>Group</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeGroup
	 * @generated
	 */
	public Adapter createDataInterchangeGroupAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchange <em>Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchange
	 * @generated
	 */
	public Adapter createDataInterchangeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangePostFunction <em>Post Function</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangePostFunction
	 * @generated
	 */
	public Adapter createDataInterchangePostFunctionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeFile <em>File</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeFile
	 * @generated
	 */
	public Adapter createDataInterchangeFileAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileXML <em>File XML</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileXML
	 * @generated
	 */
	public Adapter createDataInterchangeFileXMLAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileCSV <em>File CSV</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileCSV
	 * @generated
	 */
	public Adapter createDataInterchangeFileCSVAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileEDI <em>File EDI</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileEDI
	 * @generated
	 */
	public Adapter createDataInterchangeFileEDIAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileFixed <em>File Fixed</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeFileFixed
	 * @generated
	 */
	public Adapter createDataInterchangeFileFixedAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeBean <em>Bean</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeBean
	 * @generated
	 */
	public Adapter createDataInterchangeBeanAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeKey
	 * @generated
	 */
	public Adapter createDataInterchangeKeyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeFormat <em>Format</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeFormat
	 * @generated
	 */
	public Adapter createDataInterchangeFormatAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeExpression <em>Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeExpression
	 * @generated
	 */
	public Adapter createDataInterchangeExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeEntityExpression <em>Entity Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeEntityExpression
	 * @generated
	 */
	public Adapter createDataInterchangeEntityExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangePredefinedExpression <em>Predefined Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangePredefinedExpression
	 * @generated
	 */
	public Adapter createDataInterchangePredefinedExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookup <em>Lookup</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookup
	 * @generated
	 */
	public Adapter createDataInterchangeLookupAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeExpose <em>Expose</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeExpose
	 * @generated
	 */
	public Adapter createDataInterchangeExposeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeJoin <em>Join</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeJoin
	 * @generated
	 */
	public Adapter createDataInterchangeJoinAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeJoinAttr <em>Join Attr</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeJoinAttr
	 * @generated
	 */
	public Adapter createDataInterchangeJoinAttrAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeActionFilter <em>Action Filter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeActionFilter
	 * @generated
	 */
	public Adapter createDataInterchangeActionFilterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportFilter <em>Export Filter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportFilter
	 * @generated
	 */
	public Adapter createDataInterchangeExportFilterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportFilterBlock <em>Export Filter Block</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportFilterBlock
	 * @generated
	 */
	public Adapter createDataInterchangeExportFilterBlockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportFilterExpression <em>Export Filter Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportFilterExpression
	 * @generated
	 */
	public Adapter createDataInterchangeExportFilterExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.AttributeFilter <em>Attribute Filter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.AttributeFilter
	 * @generated
	 */
	public Adapter createAttributeFilterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.ReferenceFilter <em>Reference Filter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.ReferenceFilter
	 * @generated
	 */
	public Adapter createReferenceFilterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.FilterValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.FilterValue
	 * @generated
	 */
	public Adapter createFilterValueAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.FilterValueEnum <em>Value Enum</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.FilterValueEnum
	 * @generated
	 */
	public Adapter createFilterValueEnumAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.FilterValueString <em>Value String</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.FilterValueString
	 * @generated
	 */
	public Adapter createFilterValueStringAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.ReferenceFilterWithAttr <em>Reference Filter With Attr</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.ReferenceFilterWithAttr
	 * @generated
	 */
	public Adapter createReferenceFilterWithAttrAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.ReferenceFilterWithOutAttr <em>Reference Filter With Out Attr</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.ReferenceFilterWithOutAttr
	 * @generated
	 */
	public Adapter createReferenceFilterWithOutAttrAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterCondition <em>Lookup Filter Condition</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterCondition
	 * @generated
	 */
	public Adapter createDataInterchangeLookupFilterConditionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterOperand <em>Lookup Filter Operand</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterOperand
	 * @generated
	 */
	public Adapter createDataInterchangeLookupFilterOperandAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterOperandString <em>Lookup Filter Operand String</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterOperandString
	 * @generated
	 */
	public Adapter createDataInterchangeLookupFilterOperandStringAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterOperandProperty <em>Lookup Filter Operand Property</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupFilterOperandProperty
	 * @generated
	 */
	public Adapter createDataInterchangeLookupFilterOperandPropertyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportHide <em>Export Hide</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeExportHide
	 * @generated
	 */
	public Adapter createDataInterchangeExportHideAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeMarkerPath <em>Marker Path</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeMarkerPath
	 * @generated
	 */
	public Adapter createDataInterchangeMarkerPathAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeMarkerEntity <em>Marker Entity</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeMarkerEntity
	 * @generated
	 */
	public Adapter createDataInterchangeMarkerEntityAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeMapping <em>Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeMapping
	 * @generated
	 */
	public Adapter createDataInterchangeMappingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangePropertyMapping <em>Property Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangePropertyMapping
	 * @generated
	 */
	public Adapter createDataInterchangePropertyMappingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeValueMapping <em>Value Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeValueMapping
	 * @generated
	 */
	public Adapter createDataInterchangeValueMappingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeBlobMapping <em>Blob Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeBlobMapping
	 * @generated
	 */
	public Adapter createDataInterchangeBlobMappingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeFixedColumnMapping <em>Fixed Column Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeFixedColumnMapping
	 * @generated
	 */
	public Adapter createDataInterchangeFixedColumnMappingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupMapping <em>Lookup Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeLookupMapping
	 * @generated
	 */
	public Adapter createDataInterchangeLookupMappingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.xtext.datainterchange.DataInterchangeSkipMapping <em>Skip Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.xtext.datainterchange.DataInterchangeSkipMapping
	 * @generated
	 */
	public Adapter createDataInterchangeSkipMappingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.dsl.semantic.common.types.LLazyResolver <em>LLazy Resolver</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.dsl.semantic.common.types.LLazyResolver
	 * @generated
	 */
	public Adapter createLLazyResolverAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.osbp.dsl.semantic.common.types.LPackage <em>LPackage</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.osbp.dsl.semantic.common.types.LPackage
	 * @generated
	 */
	public Adapter createLPackageAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //DataDSLAdapterFactory
