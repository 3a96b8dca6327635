// Stand-in for the platform's DTO dialog (the form renderer of the dialogs; not served).
package org.eclipse.osbp.vaaclipse.host;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;
import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.runtime.common.annotations.CreateAt;
import org.eclipse.osbp.runtime.common.annotations.CreateBy;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Hidden;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.UpdateAt;
import org.eclipse.osbp.runtime.common.annotations.UpdateBy;
import org.eclipse.osbp.runtime.common.annotations.IsDirty;
import org.eclipse.osbp.runtime.common.annotations.IsNew;
import org.eclipse.osbp.runtime.common.annotations.IsPositioned;
import org.eclipse.osbp.runtime.common.annotations.IsValid;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.annotations.Version;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherCommand;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherDataTag;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.runtime.common.validation.IStatus;
import org.eclipse.osbp.runtime.common.validation.Status;
import org.eclipse.osbp.ui.api.e4.IE4Dialog;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.action.DialogActionEnum;
import org.eclipse.osbp.xtext.action.UIActionEnum;
import org.hibernate.validator.HibernateValidator;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.vaadin.data.Property;
import com.vaadin.data.util.AbstractProperty;
import com.vaadin.data.util.IndexedContainer;
import com.vaadin.data.util.converter.DefaultConverterFactory;
import com.vaadin.data.util.MethodProperty;
import com.vaadin.server.Page;
import com.vaadin.server.UserError;
import com.vaadin.shared.ui.datefield.Resolution;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import fi.jasoft.dragdroplayouts.DDFormLayout;

/**
 * The dialog of a DTO class (the part's transient data DTO_CLASS): a table of the stored rows and a form
 * bound to the DTO's simple properties. It is the part's IE4Dialog and IViewContext (bean "main"), and
 * acts on the ACTION events of its toolbar (topic TOOLBAR_UUID) through the DTO service, validating a
 * save with bean validation and the function library's DtoValidations.
 */
public class DtoDialog implements IE4Dialog, IEventDispatcher.Receiver {

	public static final String DTO_CLASS = "dtoClass";
	private static final String PROPERTY_PATH = "javax.validation.propertypath";
	private static final Logger log = LoggerFactory.getLogger(DtoDialog.class);
	private static Validator validator;

	private final Class<Object> dtoClass;
	private final IDTOService<Object> service;
	private final String topic;
	private final IEventDispatcher eventDispatcher;
	private final IUser user;
	private final IDSLMetadataService metadata;
	private final IEclipseContext context;
	private final Map<String, AbstractField<?>> fields = new LinkedHashMap<>();
	private final Table rows = new Table();
	private Object dto;
	private boolean dirty;
	private boolean isNew;
	private boolean positioned;
	private boolean loading;
	private Runnable stateListener;
	private UI ui;

	/** The dialog is for DTO classes; the menus name them as screens. */
	public static boolean isDialog(Class<?> type) {
		return IDto.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers());
	}

	@Inject
	@SuppressWarnings("unchecked")
	public DtoDialog(VerticalLayout parent, MPart part, IEclipseContext context, IEventDispatcher eventDispatcher,
			@Optional IUser user, @Optional IDSLMetadataService metadata) {
		this.dtoClass = (Class<Object>) part.getTransientData().get(DTO_CLASS);
		this.topic = (String) part.getTransientData().get("TOOLBAR_UUID");
		this.eventDispatcher = eventDispatcher;
		this.user = user;
		this.metadata = metadata;
		this.context = context;
		this.service = DtoServiceAccess.getService(dtoClass);
		if (service == null) {
			parent.addComponent(new Label("No DTO service stores " + dtoClass.getName() + "."));
			return;
		}
		DDFormLayout form = new DDFormLayout(); // the designer drops fields into it in design mode
		form.setMargin(true);
		for (PropertyDescriptor property : simpleProperties(dtoClass)) {
			AbstractField<?> field = field(property);
			field.setCaption(translate(property.getName()));
			field.addValueChangeListener(event -> changed());
			fields.put(property.getName(), field);
			form.addComponent(field);
		}
		rows.setSizeFull();
		rows.setSelectable(true);
		rows.setImmediate(true);
		rows.addValueChangeListener(event -> select(event.getProperty().getValue()));
		Panel formPanel = new Panel(form);
		formPanel.setSizeFull();
		HorizontalSplitPanel split = new HorizontalSplitPanel(rows, formPanel);
		split.setSplitPosition(40);
		split.setSizeFull();
		parent.addComponent(split);
		parent.setExpandRatio(split, 1);
		context.set(IE4Dialog.class, this);
		context.set(IViewContext.class, new IViewContext() {
			@Override
			public Object getBean(String selector) {
				return "main".equals(selector) ? dto : null;
			}

			@Override
			public Object getService(String selector) {
				return context.get(selector);
			}
		});
		ui = context.get(UI.class);
		eventDispatcher.addEventReceiver(this);
		newItem();
		refreshRows();
	}

	/** Told when the dialog's state (dirty, new, positioned) may have changed. */
	public void setStateListener(Runnable stateListener) {
		this.stateListener = stateListener;
	}

	@PreDestroy
	public void dispose() {
		eventDispatcher.removeEventReceiver(this);
	}

	@IsDirty
	public Boolean isDirty() {
		return dirty;
	}

	@IsNew
	public Boolean isNew() {
		return isNew;
	}

	@IsPositioned
	public Boolean isPositioned() {
		return positioned;
	}

	/** Every field holds a value its property takes. */
	@IsValid
	public Boolean isValid() {
		for (AbstractField<?> field : fields.values()) {
			if (!field.isValid()) {
				return false;
			}
		}
		return true;
	}

	public Object getDto() {
		return dto;
	}

	public Map<String, AbstractField<?>> getFields() {
		return Collections.unmodifiableMap(fields);
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		// a data interchange run tells with REFRESH (topic: the entity class) that its rows changed
		if (event.getCommand() == EventDispatcherCommand.REFRESH && ui != null && service instanceof AbstractDTOService
				&& ((AbstractDTOService<?, ?>) service).getEntityClass().getName().equals(event.getTopic())) {
			ui.access(this::refreshRows);
			return;
		}
		if (event.getCommand() != EventDispatcherCommand.ACTION || !topic.equals(event.getTopic())) {
			return;
		}
		Object button = event.getData().get(EventDispatcherDataTag.BUTTON_ID);
		if (button instanceof DialogActionEnum) {
			switch ((DialogActionEnum) button) {
			case DIALOG_ACTION_NEW:
				newItem();
				break;
			case DIALOG_ACTION_SAVE:
			case DIALOG_ACTION_SAVE_AND_ASK:
				save(dto);
				break;
			case DIALOG_ACTION_SAVE_AND_NEW:
				if (save(dto)) {
					newItem();
				}
				break;
			case DIALOG_ACTION_SAVE_AS_NEW:
				saveAsNew();
				break;
			case DIALOG_ACTION_DELETE:
				if (store(service::delete, dto)) {
					newItem();
					refreshRows();
				}
				break;
			case DIALOG_ACTION_CANCEL:
				if (isNew) {
					newItem();
				} else {
					load(service.reload(dto), false);
				}
				break;
			}
		} else if (button == UIActionEnum.DATABASE_INFO) {
			show(databaseInfo(), null, Notification.Type.TRAY_NOTIFICATION);
		}
	}

	private void newItem() {
		try {
			load(dtoClass.getDeclaredConstructor().newInstance(), true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + dtoClass.getName(), e);
		}
		rows.select(null);
	}

	/** Binds the fields to the DTO's properties; a stored DTO is the one the dialog is positioned on. */
	private void load(Object bean, boolean asNew) {
		isNew = asNew;
		positioned = !asNew;
		loading = true;
		try {
			dto = bean;
			for (Map.Entry<String, AbstractField<?>> entry : fields.entrySet()) {
				entry.getValue().setComponentError(null);
				MethodProperty<Object> property = new MethodProperty<>(bean, entry.getKey());
				if (IDto.class.isAssignableFrom(property.getType())) {
					entry.getValue().setPropertyDataSource(reference((ComboBox) entry.getValue(), property));
				} else {
					entry.getValue().setPropertyDataSource(property);
				}
			}
			// the part's current DTO (fields the designer adds bind to it); a change of it by them is a change
			context.set(IDto.class, (IDto) bean);
			bean.getClass().getMethod("addPropertyChangeListener", PropertyChangeListener.class).invoke(bean,
					(PropertyChangeListener) event -> {
						if (bean == dto) {
							changed();
						}
					});
		} catch (ReflectiveOperationException e) {
			// a DTO that tells no changes
		} finally {
			loading = false;
		}
		dirty = false;
		stateChanged();
	}

	private void select(Object id) {
		if (loading || id == null || id.equals(service.getId(dto))) {
			return;
		}
		if (dirty) {
			show("Save or cancel the changes first.", null, Notification.Type.WARNING_MESSAGE);
			loading = true;
			rows.select(isNew ? null : service.getId(dto));
			loading = false;
			return;
		}
		Object bean = service.get(id);
		if (bean != null) {
			load(bean, false);
		}
	}

	private void changed() {
		if (!loading) {
			dirty = true;
			stateChanged();
		}
	}

	private void stateChanged() {
		if (stateListener != null) {
			stateListener.run();
		}
	}

	/** Stores the DTO unless a validation refuses it; then the messages are shown and nothing is stored. */
	private boolean save(Object bean) {
		List<String> problems = validate(bean);
		if (!problems.isEmpty()) {
			show("Not saved", String.join("\n", problems), Notification.Type.ERROR_MESSAGE);
			return false;
		}
		if (!store(service.contains(bean) ? service::update : service::persist, bean)) {
			return false;
		}
		Object stored = service.reload(bean);
		load(stored != null ? stored : bean, false);
		refreshRows();
		afterSave(dto); // the stored DTO, with what the persistence filled in
		return true;
	}

	/**
	 * The dialogs' function library (the package dialogs.functionlibrary beside the DTOs' one) holds
	 * groups named after the DTO (e.g. Ticket for PelnonoTicketDto): their static afterSave(Object,
	 * IEclipseContext) runs with the stored DTO and the dialog's context. The save stands if one fails.
	 */
	private void afterSave(Object stored) {
		for (Class<?> group : functionLibraryGroups("dialogs.functionlibrary.", "")) {
			try {
				group.getMethod("afterSave", Object.class, IEclipseContext.class).invoke(null, stored, context);
			} catch (NoSuchMethodException e) {
				// the group has no after-save function
			} catch (InvocationTargetException e) {
				log.warn(group.getSimpleName() + ".afterSave failed", e.getCause());
				show("Saved; " + group.getSimpleName() + ".afterSave failed", String.valueOf(e.getCause()),
						Notification.Type.WARNING_MESSAGE);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Hands the DTO to the service; a refusal of the database is shown. */
	private boolean store(java.util.function.Consumer<Object> work, Object bean) {
		try {
			work.accept(bean);
			return true;
		} catch (RuntimeException e) {
			Throwable cause = e;
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			log.warn(dtoClass.getSimpleName() + " not stored", e);
			show("Refused by the database", String.valueOf(cause.getMessage()), Notification.Type.ERROR_MESSAGE);
			return false;
		}
	}

	/** The form's values go into a new DTO that is stored; the shown row keeps its stored values. */
	private void saveAsNew() {
		Object copy;
		try {
			copy = dtoClass.getDeclaredConstructor().newInstance();
			for (String name : fields.keySet()) {
				if (!isAudit(declaredField(dtoClass, name))) {
					new MethodProperty<>(copy, name).setValue(new MethodProperty<>(dto, name).getValue());
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + dtoClass.getName(), e);
		}
		save(copy);
	}

	/** The messages of the bean validation and of the function library's validations of the DTO. */
	public List<String> validate(Object bean) {
		for (AbstractField<?> field : fields.values()) {
			field.setComponentError(null);
		}
		Set<String> problems = new LinkedHashSet<>();
		for (ConstraintViolation<Object> violation : validator().validate(bean)) {
			String path = violation.getPropertyPath().toString();
			problems.add(mark(path, translate(path) + ": " + violation.getMessage()));
		}
		for (IStatus status : functionLibraryValidations(bean)) {
			if (status != null && (status.getSeverity() == IStatus.Severity.ERROR
					|| status.getSeverity() == IStatus.Severity.CRITICAL)) {
				String path = (String) status.getProperty(PROPERTY_PATH);
				String message = translate(status.getMessage());
				if (status instanceof Status && ((Status) status).getMessageParameters().length > 0) {
					message += " " + Arrays.toString(((Status) status).getMessageParameters());
				}
				problems.add(mark(path, path != null ? translate(path) + ": " + message : message));
			}
		}
		return new ArrayList<>(problems);
	}

	/** Shown on the page, logged where there is none. */
	private static void show(String caption, String description, Notification.Type type) {
		if (Page.getCurrent() != null) {
			Notification.show(caption, description, type);
		} else {
			log.info("{} {}", caption, description != null ? description : "");
		}
	}

	private String mark(String path, String message) {
		AbstractField<?> field = path != null ? fields.get(path) : null;
		if (field != null) {
			field.setComponentError(new UserError(message));
		}
		return message;
	}

	/**
	 * The function library of the DTO's application (the package beside the DTOs' one, e.g.
	 * net.pelnono.helpdesk.functionlibrary) holds groups named {@code <Name>DtoValidations}; those named
	 * after the DTO class or one of its superclasses apply: each of their static functions (Object, Map)
	 * is called with the DTO.
	 */
	private List<IStatus> functionLibraryValidations(Object bean) {
		List<IStatus> result = new ArrayList<>();
		for (Class<?> group : functionLibraryGroups("functionlibrary.", "DtoValidations")) {
			for (Method function : group.getMethods()) {
				if (Modifier.isStatic(function.getModifiers()) && IStatus.class.isAssignableFrom(function.getReturnType())
						&& Arrays.equals(function.getParameterTypes(), new Class<?>[] { Object.class, Map.class })) {
					try {
						result.add((IStatus) function.invoke(null, bean, new LinkedHashMap<String, Object>()));
					} catch (InvocationTargetException e) {
						throw new IllegalStateException(group.getSimpleName() + "." + function.getName() + " failed",
								e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return result;
	}

	/**
	 * The groups of the function library package (named relative to the package beside the DTOs' one)
	 * named after the DTO class or one of its superclasses, or the last words of their names (Comment for
	 * TicketCommentDto), followed by the suffix.
	 */
	private Set<Class<?>> functionLibraryGroups(String library, String suffix) {
		String pkg = dtoClass.getPackage().getName();
		String prefix = pkg.substring(0, pkg.lastIndexOf('.') + 1) + library;
		Set<Class<?>> groups = new LinkedHashSet<>();
		for (Class<?> type = dtoClass; type != null && type != Object.class; type = type.getSuperclass()) {
			String name = type.getSimpleName().replaceFirst("Dto$", "");
			for (int i = 0; i < name.length(); i++) {
				if (Character.isUpperCase(name.charAt(i))) {
					Class<?> group = loadClass(prefix + name.substring(i) + suffix);
					if (group != null) {
						groups.add(group);
					}
				}
			}
		}
		return groups;
	}

	private Class<?> loadClass(String name) {
		Bundle own = FrameworkUtil.getBundle(DtoDialog.class);
		if (own != null && own.getBundleContext() != null) {
			for (Bundle bundle : own.getBundleContext().getBundles()) {
				try {
					return bundle.loadClass(name);
				} catch (ClassNotFoundException | IllegalStateException e) {
					// not in this bundle
				}
			}
			return null;
		}
		try {
			return Class.forName(name, true, dtoClass.getClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static synchronized Validator validator() {
		if (validator == null) {
			Thread thread = Thread.currentThread();
			ClassLoader previous = thread.getContextClassLoader();
			thread.setContextClassLoader(HibernateValidator.class.getClassLoader());
			try {
				validator = Validation.byProvider(HibernateValidator.class)
						.providerResolver(() -> Collections.singletonList(new HibernateValidator())).configure()
						.buildValidatorFactory().getValidator();
			} finally {
				thread.setContextClassLoader(previous);
			}
		}
		return validator;
	}

	private String databaseInfo() {
		StringBuilder info = new StringBuilder(dtoClass.getSimpleName()).append(" id ").append(service.getId(dto));
		if (service instanceof AbstractDTOService) {
			AbstractDTOService<?, ?> jpa = (AbstractDTOService<?, ?>) service;
			info.append(", entity ").append(jpa.getEntityClass().getName()).append(", persistence unit ")
					.append(jpa.getPersistenceId());
		}
		return info.append(", ").append(service.size(new Query())).append(" rows").toString();
	}

	/** The stored rows, with the first simple properties as columns. */
	private void refreshRows() {
		IndexedContainer container = new IndexedContainer();
		List<String> columns = new ArrayList<>();
		for (Map.Entry<String, AbstractField<?>> entry : fields.entrySet()) {
			if (columns.size() < 5 && !(entry.getValue() instanceof ComboBox)
					&& !isAudit(declaredField(dtoClass, entry.getKey()))) {
				columns.add(entry.getKey());
			}
		}
		for (String column : columns) {
			container.addContainerProperty(column, String.class, "");
		}
		Collection<Object> stored = service.find(new Query());
		for (Object bean : stored) {
			com.vaadin.data.Item item = container.addItem(service.getId(bean));
			for (String column : columns) {
				Object value = new MethodProperty<>(bean, column).getValue();
				item.getItemProperty(column).setValue(value == null ? "" : String.valueOf(value));
			}
		}
		loading = true;
		rows.setContainerDataSource(container);
		for (String column : columns) {
			rows.setColumnHeader(column, translate(column));
		}
		if (!isNew && dto != null) {
			rows.select(service.getId(dto));
		}
		loading = false;
	}

	private AbstractField<?> field(PropertyDescriptor property) {
		Class<?> type = property.getPropertyType();
		Field declared = declaredField(dtoClass, property.getName());
		AbstractField<?> field;
		if (type == boolean.class || type == Boolean.class) {
			field = new CheckBox();
		} else if (Date.class.isAssignableFrom(type)) {
			DateField date = new DateField();
			date.setResolution(Resolution.DAY);
			Properties properties = declared.getAnnotation(Properties.class);
			for (org.eclipse.osbp.runtime.common.annotations.Property setting : properties != null
					? properties.properties() : new org.eclipse.osbp.runtime.common.annotations.Property[0]) {
				if ("MINUTE".equalsIgnoreCase(setting.value())) {
					date.setResolution(Resolution.MINUTE);
				}
			}
			field = date;
		} else if (IDto.class.isAssignableFrom(type)) {
			field = new ComboBox();
		} else if (type.isEnum()) {
			ComboBox combo = new ComboBox(null, Arrays.asList(type.getEnumConstants()));
			field = combo;
		} else {
			TextField text = new TextField();
			text.setNullRepresentation("");
			text.setNullSettingAllowed(true);
			text.setRequired(type.isPrimitive());
			Class<?> model = MethodType.methodType(type).wrap().returnType();
			if (model != String.class) {
				text.setConverter(new DefaultConverterFactory().createConverter(String.class, model));
			}
			field = text;
		}
		field.setImmediate(true);
		field.setBuffered(false);
		field.setReadOnly(declared.isAnnotationPresent(ReadOnly.class) || isAudit(declared));
		return field;
	}

	/**
	 * A reference is chosen among the stored rows of its DTO (shown by their domain key); the combo box
	 * holds their ids, the property the chosen DTO.
	 */
	@SuppressWarnings("unchecked")
	private Property<Object> reference(ComboBox combo, MethodProperty<Object> property) {
		IDTOService<Object> references = DtoServiceAccess.getService((Class<Object>) property.getType());
		Map<Object, Object> byId = new LinkedHashMap<>();
		for (Object row : references.find(new Query())) {
			byId.put(references.getId(row), row);
		}
		Object current = property.getValue();
		if (current != null) {
			byId.putIfAbsent(references.getId(current), current);
		}
		combo.removeAllItems();
		Field key = domainKey(property.getType());
		for (Map.Entry<Object, Object> row : byId.entrySet()) {
			combo.addItem(row.getKey());
			combo.setItemCaption(row.getKey(), caption(row.getValue(), key, row.getKey()));
		}
		return new AbstractProperty<Object>() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValue() {
				Object value = property.getValue();
				return value == null ? null : references.getId(value);
			}

			@Override
			public void setValue(Object id) {
				property.setValue(id == null ? null : byId.get(id));
			}

			@Override
			public Class<? extends Object> getType() {
				return Object.class;
			}
		};
	}

	/** The row's domain key, else its first text, else its id. */
	private static String caption(Object row, Field key, Object id) {
		Object caption = key != null ? new MethodProperty<>(row, key.getName()).getValue() : null;
		for (PropertyDescriptor property : simpleProperties(row.getClass())) {
			if (caption == null && property.getPropertyType() == String.class
					&& !isAudit(declaredField(row.getClass(), property.getName()))) {
				caption = new MethodProperty<>(row, property.getName()).getValue();
			}
		}
		return String.valueOf(caption != null ? caption : id);
	}

	/** Who made or changed the row and when: kept by the persistence, not typed. */
	private static boolean isAudit(Field field) {
		return field.isAnnotationPresent(CreateBy.class) || field.isAnnotationPresent(CreateAt.class)
				|| field.isAnnotationPresent(UpdateBy.class) || field.isAnnotationPresent(UpdateAt.class);
	}

	private static Field domainKey(Class<?> type) {
		for (Class<?> t = type; t != null; t = t.getSuperclass()) {
			for (Field field : t.getDeclaredFields()) {
				if (field.isAnnotationPresent(DomainKey.class)) {
					return field;
				}
			}
		}
		return null;
	}

	/** The properties with getter and setter whose field holds a text, number, truth value, date or enum. */
	static List<PropertyDescriptor> simpleProperties(Class<?> type) {
		Map<String, PropertyDescriptor> byName = new LinkedHashMap<>();
		try {
			for (PropertyDescriptor property : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
				byName.put(property.getName(), property);
			}
		} catch (IntrospectionException e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
		List<Class<?>> hierarchy = new ArrayList<>();
		for (Class<?> t = type; t != null && t != Object.class; t = t.getSuperclass()) {
			hierarchy.add(0, t);
		}
		List<PropertyDescriptor> result = new ArrayList<>();
		for (Class<?> t : hierarchy) {
			for (Field field : t.getDeclaredFields()) {
				PropertyDescriptor property = byName.get(field.getName());
				if (property != null && property.getReadMethod() != null && property.getWriteMethod() != null
						&& isSimple(property.getPropertyType()) && !Modifier.isStatic(field.getModifiers())
						&& !field.isAnnotationPresent(Id.class) && !field.isAnnotationPresent(Version.class)
						&& !field.isAnnotationPresent(Dirty.class) && !field.isAnnotationPresent(Dispose.class)
						&& !field.isAnnotationPresent(Hidden.class)) {
					result.add(property);
				}
			}
		}
		return result;
	}

	private static boolean isSimple(Class<?> type) {
		return type.isPrimitive() || type.isEnum() || type == String.class || Number.class.isAssignableFrom(type)
				|| type == Boolean.class || Date.class.isAssignableFrom(type)
				|| IDto.class.isAssignableFrom(type) && DtoServiceAccess.getService(type) != null;
	}

	private static Field declaredField(Class<?> type, String name) {
		for (Class<?> t = type; t != null; t = t.getSuperclass()) {
			try {
				return t.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// in a superclass
			}
		}
		throw new IllegalArgumentException(name);
	}

	private String translate(String key) {
		return metadata != null && user != null && key != null ? metadata.translate(user.getLocaleTag(), key) : key;
	}
}
