// Stand-in for the platform's JPA entity listener (not served).
package org.eclipse.osbp.jpa.services.listener;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import org.eclipse.osbp.runtime.common.annotations.CreateAt;
import org.eclipse.osbp.runtime.common.annotations.CreateBy;
import org.eclipse.osbp.runtime.common.annotations.UpdateAt;
import org.eclipse.osbp.runtime.common.annotations.UpdateBy;
import org.eclipse.osbp.ui.api.user.IUser;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Entity listener named by @EntityListeners; EclipseLink creates it through this constructor. It keeps
 * who made and changed a row and when: on persist the fields marked CreateAt and CreateBy that are still
 * empty, on update those marked UpdateAt and UpdateBy. A date field gets the time, a text field the name
 * of the user the host runs its sessions for (the IUser service it registers).
 */
public class EntityInfoListener {
	public EntityInfoListener() {
	}

	@PrePersist
	public void prePersist(Object entity) {
		fill(entity, CreateAt.class, CreateBy.class, false);
	}

	@PreUpdate
	public void preUpdate(Object entity) {
		fill(entity, UpdateAt.class, UpdateBy.class, true);
	}

	private static void fill(Object entity, Class<? extends Annotation> at, Class<? extends Annotation> by,
			boolean replace) {
		long now = System.currentTimeMillis();
		String user = userName();
		for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (field.isAnnotationPresent(at)) {
					set(entity, field, field.getType() == Timestamp.class ? new Timestamp(now) : new Date(now), replace);
				} else if (field.isAnnotationPresent(by)) {
					set(entity, field, user, replace);
				}
			}
		}
	}

	/** Through the setter, so that EclipseLink's change tracking sees the value. */
	private static void set(Object entity, Field field, Object value, boolean replace) {
		try {
			PropertyDescriptor property = new PropertyDescriptor(field.getName(), entity.getClass());
			if (value != null && (replace || property.getReadMethod().invoke(entity) == null)) {
				property.getWriteMethod().invoke(entity, value);
			}
		} catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException(entity.getClass().getName() + "." + field.getName(), e);
		}
	}

	/** The name of the host's user; none outside the framework. */
	private static String userName() {
		Bundle bundle = FrameworkUtil.getBundle(EntityInfoListener.class);
		BundleContext context = bundle != null ? bundle.getBundleContext() : null;
		ServiceReference<IUser> ref = context != null ? context.getServiceReference(IUser.class) : null;
		if (ref == null) {
			return null;
		}
		try {
			IUser user = context.getService(ref);
			return user != null ? user.getUserName() : null;
		} finally {
			context.ungetService(ref);
		}
	}
}
