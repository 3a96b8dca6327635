package org.eclipse.osbp.infogrid.model.gridsource.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.osbp.infogrid.model.gridsource.CxGridNestedField;
import org.eclipse.osbp.infogrid.model.gridsource.CxGridSimplePropertyInterface;
import org.eclipse.osbp.infogrid.model.gridsource.CxGridSourcePackage;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Grid
 * Simple Property Interface</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link org.eclipse.osbp.infogrid.model.gridsource.impl.CxGridSimplePropertyInterfaceImpl#getPath
 * <em>Path</em>}</li>
 * <li>{@link org.eclipse.osbp.infogrid.model.gridsource.impl.CxGridSimplePropertyInterfaceImpl#getDotPath
 * <em>Dot Path</em>}</li>
 * <li>{@link org.eclipse.osbp.infogrid.model.gridsource.impl.CxGridSimplePropertyInterfaceImpl#getSourceFQN
 * <em>Source FQN</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class CxGridSimplePropertyInterfaceImpl extends MinimalEObjectImpl.Container implements CxGridSimplePropertyInterface {
	/**
	 * The cached value of the '{@link #getPath() <em>Path</em>}' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getPath()
	 * @generated
	 * @ordered
	 */
	protected CxGridNestedField path;

	/**
	 * The default value of the '{@link #getDotPath() <em>Dot Path</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getDotPath()
	 * @generated
	 * @ordered
	 */
	protected static final String DOT_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDotPath() <em>Dot Path</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getDotPath()
	 * @generated
	 * @ordered
	 */
	protected String dotPath = DOT_PATH_EDEFAULT;

	/**
	 * The default value of the '{@link #getSourceFQN() <em>Source FQN</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getSourceFQN()
	 * @generated
	 * @ordered
	 */
	protected static final String SOURCE_FQN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSourceFQN() <em>Source FQN</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getSourceFQN()
	 * @generated
	 * @ordered
	 */
	protected String sourceFQN = SOURCE_FQN_EDEFAULT;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	protected CxGridSimplePropertyInterfaceImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return CxGridSourcePackage.Literals.CX_GRID_SIMPLE_PROPERTY_INTERFACE;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public CxGridNestedField getPath() {
		return path;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public NotificationChain basicSetPath(CxGridNestedField newPath, NotificationChain msgs) {
		CxGridNestedField oldPath = path;
		path = newPath;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__PATH, oldPath, newPath);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setPath(CxGridNestedField newPath) {
		if (newPath != path) {
			NotificationChain msgs = null;
			if (path != null)
				msgs = ((InternalEObject) path).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__PATH, null, msgs);
			if (newPath != null)
				msgs = ((InternalEObject) newPath).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__PATH, null, msgs);
			msgs = basicSetPath(newPath, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__PATH, newPath, newPath));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public String getDotPath() {
		return dotPath;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setDotPath(String newDotPath) {
		String oldDotPath = dotPath;
		dotPath = newDotPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__DOT_PATH, oldDotPath, dotPath));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public String getSourceFQN() {
		return sourceFQN;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setSourceFQN(String newSourceFQN) {
		String oldSourceFQN = sourceFQN;
		sourceFQN = newSourceFQN;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__SOURCE_FQN, oldSourceFQN, sourceFQN));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__PATH:
			return basicSetPath(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__PATH:
			return getPath();
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__DOT_PATH:
			return getDotPath();
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__SOURCE_FQN:
			return getSourceFQN();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__PATH:
			setPath((CxGridNestedField) newValue);
			return;
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__DOT_PATH:
			setDotPath((String) newValue);
			return;
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__SOURCE_FQN:
			setSourceFQN((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__PATH:
			setPath((CxGridNestedField) null);
			return;
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__DOT_PATH:
			setDotPath(DOT_PATH_EDEFAULT);
			return;
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__SOURCE_FQN:
			setSourceFQN(SOURCE_FQN_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__PATH:
			return path != null;
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__DOT_PATH:
			return DOT_PATH_EDEFAULT == null ? dotPath != null : !DOT_PATH_EDEFAULT.equals(dotPath);
		case CxGridSourcePackage.CX_GRID_SIMPLE_PROPERTY_INTERFACE__SOURCE_FQN:
			return SOURCE_FQN_EDEFAULT == null ? sourceFQN != null : !SOURCE_FQN_EDEFAULT.equals(sourceFQN);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (dotPath: ");
		result.append(dotPath);
		result.append(", sourceFQN: ");
		result.append(sourceFQN);
		result.append(')');
		return result.toString();
	}

} // CxGridSimplePropertyInterfaceImpl
