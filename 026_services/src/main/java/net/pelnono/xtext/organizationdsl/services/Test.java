/*
 * JUnit tests that try Gson mapping on small private model classes. One parses a single-field
 * Person from an inline string; another reads a JSON file through JsonFileUtil.getJSON and maps it
 * onto Organization and Position.
 */
package net.pelnono.xtext.organizationdsl.services;

import com.google.gson.Gson;

import org.junit.Assert;

public class Test {
	
	
	private class Person {
		public String name;
		
		public Person(String name) {
			this.name = name;
		}
		
	}
	
	/**
	 * Mirrors the file layout read in test3: a top-level positions array whose entries are mapped
	 * onto the Position fields with matching names.
	 */
	private class Organization {
		public Position[] positions;
		
		public Organization(Position[] positions) {
			this.positions = positions;
		}
		
	}
	
	private class Position {
		public String organization;
		public String type;
		public boolean multi;
		public String name;
		public String i18n;
		public String parent;
		public String alias;
		public String[] roles;
		
		public Position(String organization, String type, boolean multi, String name, String i18n, String parent, String alias, String[] roles) {
			this.organization = organization;
			this.type = type;
			this.multi = multi;
			this.name = name;
			this.i18n = i18n;
			this.parent = parent;
			this.alias = alias;
			this.roles = roles;
		}
	}

	
	@org.junit.Test
	public void test() {
		Assert.fail("Not yet implemented");
	}

	@org.junit.Test
	public void test2() {
		Gson g = new Gson();
		// Gson fills the field by its JSON key, so the first println shows John and the second
		// prints {"name":"John"}.
		Person person = g.fromJson("{\"name\": \"John\"}", Person.class);
		
		System.out.println(person.name);
		
		System.out.println(g.toJson(person));
		
		
	}
	
	@org.junit.Test
	public void test3() {
		Gson g = new Gson();
		
		
		String jsonFileLocation = "D:\\workspace\\KickOff2019\\org.eclipse.osbp.kickoff2019\\org.eclipse.osbp.kickoff2019.application\\organization_runtime.json";
		
		try {
			String jsonInput = JsonFileUtil.getJSON(jsonFileLocation);
			Organization organization = g.fromJson(jsonInput, Organization.class);
			System.out.println(g.toJson(organization));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
