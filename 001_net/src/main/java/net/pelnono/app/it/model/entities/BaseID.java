/*
 * Gives entities an int primary key that the persistence provider generates and an int version for
 * JPA optimistic locking. It also keeps a disposed flag that is never persisted. Once dispose has
 * run, the getters and setters of id and version throw through checkDisposed, while isDisposed and
 * dispose keep working.
 */
package net.pelnono.app.it.model.entities;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;

/**
 * Mapped superclass providing a generated int primary key and a version.
 * 
 */
@MappedSuperclass
@SuppressWarnings("all")
public class BaseID implements IEntity {

	/**
	 * Transient, so it is never stored; an instance built through the no-arg constructor starts as
	 * not disposed.
	 */
	@Transient
	@Dispose
	private boolean disposed;

	@Id
	@GeneratedValue
	@Column(name="ID")
	private int id;

	@Version
	@Column(name="VERSION")
	private int version;

	public BaseID() {
	}

	@Dispose
	public boolean isDisposed() {
		return disposed;
	}

	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Dispose
	public void dispose() {
		disposed = true;
	}

	public int getId() {
		checkDisposed();
		return id;
	}

	public void setId(int id) {
		checkDisposed();
		this.id = id;
	}

	public int getVersion() {
		checkDisposed();
		return version;
	}

	public void setVersion(int version) {
		checkDisposed();
		this.version = version;
	}
}
