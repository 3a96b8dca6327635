package org.eclipse.osbp.xtext.statemachine.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.osbp.xtext.statemachine.FSMActionPeripheralMarqueeFormat;
import org.eclipse.osbp.xtext.statemachine.FSMLineDisplayMarqueeFormat;
import org.eclipse.osbp.xtext.statemachine.FSMPeripheralDeviceLineDisplay;
import org.eclipse.osbp.xtext.statemachine.StatemachineDSLPackage;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>FSM Peripheral Marquee Format</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link org.eclipse.osbp.xtext.statemachine.impl.FSMActionPeripheralMarqueeFormatImpl#getDevice <em>Device</em>}</li>
 * <li>{@link org.eclipse.osbp.xtext.statemachine.impl.FSMActionPeripheralMarqueeFormatImpl#getFormat <em>Format</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class FSMActionPeripheralMarqueeFormatImpl extends FSMLazyResolverImpl implements FSMActionPeripheralMarqueeFormat {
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
	 * The default value of the '{@link #getFormat() <em>Format</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getFormat()
	 * @generated
	 * @ordered
	 */
	protected static final FSMLineDisplayMarqueeFormat FORMAT_EDEFAULT = FSMLineDisplayMarqueeFormat.DISP_MF_WALK;

	/**
	 * The cached value of the '{@link #getFormat() <em>Format</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getFormat()
	 * @generated
	 * @ordered
	 */
	protected FSMLineDisplayMarqueeFormat format = FORMAT_EDEFAULT;

	protected FSMActionPeripheralMarqueeFormatImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return StatemachineDSLPackage.Literals.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT;
	}

	@Override
	public FSMPeripheralDeviceLineDisplay getDevice() {
		if (device != null && device.eIsProxy()) {
			InternalEObject oldDevice = (InternalEObject) device;
			device = (FSMPeripheralDeviceLineDisplay) eResolveProxy(oldDevice);
			if (device != oldDevice) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__DEVICE, oldDevice, device));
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
			eNotify(new ENotificationImpl(this, Notification.SET, StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__DEVICE, oldDevice, device));
	}

	@Override
	public FSMLineDisplayMarqueeFormat getFormat() {
		return format;
	}

	@Override
	public void setFormat(FSMLineDisplayMarqueeFormat newFormat) {
		FSMLineDisplayMarqueeFormat oldFormat = format;
		format = newFormat == null ? FORMAT_EDEFAULT : newFormat;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__FORMAT, oldFormat, format));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__DEVICE:
			if (resolve)
				return getDevice();
			return basicGetDevice();
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__FORMAT:
			return getFormat();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__DEVICE:
			setDevice((FSMPeripheralDeviceLineDisplay) newValue);
			return;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__FORMAT:
			setFormat((FSMLineDisplayMarqueeFormat) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__DEVICE:
			setDevice((FSMPeripheralDeviceLineDisplay) null);
			return;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__FORMAT:
			setFormat(FORMAT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__DEVICE:
			return device != null;
		case StatemachineDSLPackage.FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__FORMAT:
			return format != FORMAT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (format: ");
		result.append(format);
		result.append(')');
		return result.toString();
	}

} // FSMActionPeripheralMarqueeFormatImpl
