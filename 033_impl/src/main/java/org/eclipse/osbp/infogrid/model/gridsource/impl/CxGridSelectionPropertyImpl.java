package org.eclipse.osbp.infogrid.model.gridsource.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.osbp.infogrid.model.gridsource.CxGridSelectionProperty;
import org.eclipse.osbp.infogrid.model.gridsource.CxGridSourcePackage;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Grid Selection Property</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class CxGridSelectionPropertyImpl extends CxGridFilterPropertyImpl implements CxGridSelectionProperty {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected CxGridSelectionPropertyImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return CxGridSourcePackage.Literals.CX_GRID_SELECTION_PROPERTY;
	}

} //CxGridSelectionPropertyImpl
