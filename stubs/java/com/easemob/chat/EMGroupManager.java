// Stand-in for the Easemob chat SDK (not served by any registry): keeps the chat groups in memory.
// The groups and their members come from groups.properties beside this file:
// <group id>=<group name>|<member>,<member>,...
package com.easemob.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class EMGroupManager {

	private static final EMGroupManager INSTANCE = new EMGroupManager();

	private List<EMGroup> groups;

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public synchronized void loadAllGroups() {
		if (groups != null) {
			return;
		}
		groups = new ArrayList<EMGroup>();
		Properties properties = new Properties();
		try (InputStream in = EMGroupManager.class.getResourceAsStream("groups.properties")) {
			properties.load(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException("groups.properties", e);
		}
		for (String id : properties.stringPropertyNames()) {
			String[] value = properties.getProperty(id).split("\\|", 2);
			groups.add(new EMGroup(id, value[0], Arrays.asList(value[1].split(","))));
		}
	}

	/** The groups that the logged-in user belongs to. */
	public List<EMGroup> getGroupsFromServer() {
		loadAllGroups();
		List<EMGroup> mine = new ArrayList<EMGroup>();
		String user = EMChatManager.getInstance().getCurrentUser();
		for (EMGroup group : groups) {
			if (group.members.contains(user)) {
				mine.add(group);
			}
		}
		return mine;
	}
}
