package org.eclipse.osbp.xtext.statemachine.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.osbp.xtext.statemachine.FSMActionFieldConcatenation;
import org.eclipse.osbp.xtext.statemachine.FSMActionPeripheralLineDisplayText;
import org.eclipse.osbp.xtext.statemachine.FSMLineDisplayTextType;
import org.eclipse.osbp.xtext.statemachine.FSMPeripheralDeviceLineDisplay;
import org.eclipse.osbp.xtext.statemachine.StatemachineDSLPackage;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>FSM Peripheral Line Display Text</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link org.eclipse.osbp.xtext.statemachine.impl.FSMActionPeripheralLineDisplayTextImpl#getDevice <em>Device</em>}</li>
 * <li>{@link org.eclipse.osbp.xtext.statemachine.impl.FSMActionPeripheralLineDisplayTextImpl#getText <em>Text</em>}</li>
 * <li>{@link org.eclipse.osbp.xtext.statemachine.impl.FSMActionPeripheralLineDisplayTextImpl#isHasType <em>Has Type</em>}</li>
 * <li>{@link org.eclipse.osbp.xtext.statemachine.impl.FSMActionPeripheralLineDisplayTextImpl#getTextType <em>Text Type</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class FSMActionPeripheralLineDisplayTextImpl extends FSMLazyResolverImpl implements FSMActionPeripheralLineDisplayText {
	/**
	 * The cached value of the '{@link #getDevice() <em>Device</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getDevice()
	 * @generated
	 * @ordered
	 */
	protected FSMPeripheralDeviceLineDisplay device;

	/**
	 * The cached value of the '{@link #getText() <em>Text</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getText()
	 * @generated
	 * @ordered
	 */
	protected FSMActionFieldConcatenation text;

	/**
	 * The default value of the '{@link #isHasType() <em>Has Type</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #isHasType()
	 * @generated
	 * @ordered
	 */
	protected static final boolean HAS_TYPE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isHasType() <em>Has Type</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #isHasType()
	 * @generated
	 * @ordered
	 */
	protected boolean hasType = HAS_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getTextType() <em>Text Type</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getTextType()
	 * @generated
	 * @ordered
	 */
	protected static final FSMLineDisplayTextType TEXT_TYPE_EDEFAULT = FSMLineDisplayTextType.DISP_DT_NORMAL;

	/**
	 * The cached value of the '{@link #getTextType() <em>Text Type</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getTextType()
	 * @generated
	 * @ordered
	 */
	protected FSMLineDisplayTextType textType = TEXT_TYPE_EDEFAULT;

	protected FSMActionPeripheralLineDisplayTextImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return StatemachineDSLPackage.Literals.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT;
	}

	@Override
	public FSMPeripheralDeviceLineDisplay getDevice() {
		if (device != null && device.eIsProxy()) {
			InternalEObject oldDevice = (InternalEObject) device;
			device = (FSMPeripheralDeviceLineDisplay) eResolveProxy(oldDevice);
			if (device != oldDevice) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__DEVICE, oldDevice, device));
			}
		}
		return device;
	}

	public FSMPeripheralDeviceLineDisplay basicGetDevice() {
		return device;
	}

	@Override
	public void setDevice(FSMPeripheralDeviceLineDisplay newDevice) {
		FSMPeripheralDeviceLineDisplay oldDevice = device;
		device = newDevice;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__DEVICE, oldDevice, device));
	}

	@Override
	public FSMActionFieldConcatenation getText() {
		return text;
	}

	public NotificationChain basicSetText(FSMActionFieldConcatenation newText, NotificationChain msgs) {
		FSMActionFieldConcatenation oldText = text;
		text = newText;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT, oldText, newText);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setText(FSMActionFieldConcatenation newText) {
		if (newText != text) {
			NotificationChain msgs = null;
			if (text != null)
				msgs = ((InternalEObject) text).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT, null, msgs);
			if (newText != null)
				msgs = ((InternalEObject) newText).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT, null, msgs);
			msgs = basicSetText(newText, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT, newText, newText));
	}

	@Override
	public boolean isHasType() {
		return hasType;
	}

	@Override
	public void setHasType(boolean newHasType) {
		boolean oldHasType = hasType;
		hasType = newHasType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__HAS_TYPE, oldHasType, hasType));
	}

	@Override
	public FSMLineDisplayTextType getTextType() {
		return textType;
	}

	@Override
	public void setTextType(FSMLineDisplayTextType newTextType) {
		FSMLineDisplayTextType oldTextType = textType;
		textType = newTextType == null ? TEXT_TYPE_EDEFAULT : newTextType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT_TYPE, oldTextType, textType));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT:
			return basicSetText(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__DEVICE:
			if (resolve)
				return getDevice();
			return basicGetDevice();
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT:
			return getText();
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__HAS_TYPE:
			return isHasType();
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT_TYPE:
			return getTextType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__DEVICE:
			setDevice((FSMPeripheralDeviceLineDisplay) newValue);
			return;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT:
			setText((FSMActionFieldConcatenation) newValue);
			return;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__HAS_TYPE:
			setHasType((Boolean) newValue);
			return;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT_TYPE:
			setTextType((FSMLineDisplayTextType) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__DEVICE:
			setDevice((FSMPeripheralDeviceLineDisplay) null);
			return;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT:
			setText((FSMActionFieldConcatenation) null);
			return;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__HAS_TYPE:
			setHasType(HAS_TYPE_EDEFAULT);
			return;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT_TYPE:
			setTextType(TEXT_TYPE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__DEVICE:
			return device != null;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT:
			return text != null;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__HAS_TYPE:
			return hasType != HAS_TYPE_EDEFAULT;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT_TYPE:
			return textType != TEXT_TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (hasType: ");
		result.append(hasType);
		result.append(", textType: ");
		result.append(textType);
		result.append(')');
		return result.toString();
	}

} //FSMActionPeripheralLineDisplayTextImpl
