/*
 * JPA entity for an employee, a Person subtype in table EMPLOYEE, adding a birthdate, an hourly
 * rate and two inverse lists: projects linked through Project.employee and working times linked
 * through WorkingTime.workedby. The year of birth is computed on demand and is never stored. addTo
 * and removeFrom set the other entity's reference, while the internal methods edit the lists
 * directly. Before removal, preRemove clears the project links after Person's own cleanup.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;

/**
 * A person who works on projects and books working times.
 */
@Entity
@Table(name = "EMPLOYEE")
@DiscriminatorValue("EMPLOYEE")
@SuppressWarnings("all")
public class Employee extends Person implements IEntity {
  /**
   * TemporalType.DATE stores only the calendar date, so any time of day held in the Date is
   * dropped when it is persisted.
   */
  @Column(name = "BIRTHDATE")
  @Temporal(TemporalType.DATE)
  private Date birthdate;
  
  /**
   * A primitive double, so a rate that was never set reads as 0.0 rather than null.
   */
  @Column(name = "HOURLY_RATE")
  private double hourlyRate;
  
  /**
   * Inverse side; Project.employee owns the relation and holds the foreign key.
   */
  @OneToMany(mappedBy = "employee")
  @JoinColumn(name = "PROJECTS_ID")
  @AsTable
  private List<Project> projects;
  
  @OneToMany(mappedBy = "workedby")
  @JoinColumn(name = "WORKS_ID")
  @AsTable
  private List<WorkingTime> works;
  
  static final long serialVersionUID = 1L;
  
  public Employee() {
    super();
  }
  
  private void checkDisposed() {
    if(this.isDisposed()) {
      throw new RuntimeException("Object already disposed: " + this);
    }
  }
  
  /**
   * Returns the stored Date object itself, so mutating the result changes this entity's value.
   */
  public Date getBirthdate() {
    checkDisposed();
    return this.birthdate;
  }
  
  public void setBirthdate(final Date birthdate) {
    checkDisposed();
    this.birthdate = birthdate;
  }
  
  /**
   * Derived from the birthdate; 0 while no birthdate is set.
   */
  public int getYearOfBirth() {
    checkDisposed();
    if (this.birthdate == null) {
      return 0;
    }
    // Calendar.getInstance uses the default time zone: a birthdate of midnight on 1 January 1990
    // in UTC reads as 1989 in a zone west of UTC.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(this.birthdate);
    return calendar.get(Calendar.YEAR);
  }
  
  public double getHourlyRate() {
    checkDisposed();
    return this.hourlyRate;
  }
  
  public void setHourlyRate(final double hourlyRate) {
    checkDisposed();
    this.hourlyRate = hourlyRate;
  }
  
  public List<Project> getProjects() {
    checkDisposed();
    return Collections.<Project>unmodifiableList(internalGetProjects());
  }
  
  public List<Project> internalGetProjects() {
    if (this.projects == null) {
      this.projects = new ArrayList<>();
    }
    return this.projects;
  }
  
  public void addToProjects(final Project project) {
    checkDisposed();
    // Sets the project's own reference, which is the side JPA persists; a null project throws
    // NullPointerException.
    project.setEmployee(this);
  }
  
  public void removeFromProjects(final Project project) {
    checkDisposed();
    project.setEmployee(null);
  }
  
  public void internalAddToProjects(final Project project) {
    // Null is ignored here; the same holds for working times below.
    if (project == null) {
      return;
    }
    internalGetProjects().add(project);
  }
  
  public void internalRemoveFromProjects(final Project project) {
    internalGetProjects().remove(project);
  }
  
  public List<WorkingTime> getWorks() {
    checkDisposed();
    return Collections.<WorkingTime>unmodifiableList(internalGetWorks());
  }
  
  public List<WorkingTime> internalGetWorks() {
    if (this.works == null) {
      this.works = new ArrayList<>();
    }
    return this.works;
  }
  
  public void addToWorks(final WorkingTime workingTime) {
    checkDisposed();
    workingTime.setWorkedby(this);
  }
  
  public void removeFromWorks(final WorkingTime workingTime) {
    checkDisposed();
    workingTime.setWorkedby(null);
  }
  
  public void internalAddToWorks(final WorkingTime workingTime) {
    if (workingTime == null) {
      return;
    }
    internalGetWorks().add(workingTime);
  }
  
  public void internalRemoveFromWorks(final WorkingTime workingTime) {
    internalGetWorks().remove(workingTime);
  }
  
  @Override
  @PreRemove
  protected void preRemove() {
    super.preRemove();
    // Iterates over a copy, because each project's setter can shrink this list during the loop.
    for (Project oldElement : new ArrayList<>(internalGetProjects())) {
      removeFromProjects(oldElement);
    }
  }
}
