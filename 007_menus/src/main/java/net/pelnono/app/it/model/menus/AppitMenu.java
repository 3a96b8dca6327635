package net.pelnono.app.it.model.menus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;

/**
 * The menu of the IT-assets application: its charts and the dialogs of its DTOs. The screens are
 * named by class, so the host loads them from the bundle that holds them when an entry is opened.
 */
public class AppitMenu implements IUserMenuProvider {

	private static final String CHARTS = "net.pelnono.app.it.model.charts.";
	private static final String DTOS = "net.pelnono.app.it.model.dtos.";

	@Inject
	private IUser user;

	@Inject
	private IDSLMetadataService dslMetadataService;

	private final List<Entry> entries = new ArrayList<>();

	@PostConstruct
	public void init() {
		for (String chart : new String[] { "ProgressionCurve", "ProcieCurve", "DiskSpace" }) {
			add("Charts", chart, CHARTS + chart + "Chart");
		}
		for (String dto : new String[] { "Devices", "DeviceType", "Firm", "Manufacturer", "Measure", "Measurement",
				"Partitions", "Supplier", "Timeline", "User2" }) {
			add("Dialogs", dto, DTOS + dto + "Dto");
		}
	}

	private void add(String group, String key, String className) {
		String tag = user.getLocale().toLanguageTag();
		entries.add(new Entry(dslMetadataService.translate(tag, group), dslMetadataService.translate(tag, key),
				className));
	}

	@Override
	public String getMenuTitle() {
		return dslMetadataService.translate(user.getLocale().toLanguageTag(), "IT assets");
	}

	@Override
	public List<Entry> getEntries() {
		return Collections.unmodifiableList(entries);
	}
}
