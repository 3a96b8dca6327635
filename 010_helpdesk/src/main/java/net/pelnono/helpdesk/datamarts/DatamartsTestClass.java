/*
 * Runs a check method on each of the helpdesk datamart classes under JUnit 4. Every test method
 * follows the same three steps: it creates a fresh datamart instance, gives it a User named
 * "Administrator" through setUser, and then calls that datamart's own method whose name is Test
 * followed by the class's base name. No test shares objects with another, because each builds its
 * own instance and user. None of the methods asserts anything itself, so the outcome comes
 * entirely from what the called Test method does or throws.
 */
package net.pelnono.helpdesk.datamarts;

import org.eclipse.osbp.user.User;
import org.junit.Test;

public class DatamartsTestClass {

		@Test
		public void testCompanies() {   

			// A new datamart per test keeps results independent of the order in which JUnit runs
			// the methods, and JUnit does not promise to follow source order.
			CompaniesDatamart const_companies = new CompaniesDatamart();
			// In every test the user is set before the Test method is called. All tests use the
			// same literal name "Administrator", so changing that user means editing each method.
			const_companies.setUser(new User("Administrator"));
			// With no assertion here, JUnit counts this test as failed only if the call throws an
			// exception or AssertionError. A normal return counts as a pass.
			const_companies.TestCompanies(); 
		}
		@Test
		public void testCompaniesForSelection() {

			// Follows the same pattern against CompaniesForSelectionDatamart. The Test method name
			// differs for each datamart class, so adding a datamart needs its own test method here
			// that calls the matching name.
			CompaniesForSelectionDatamart const_companiesforselection = new CompaniesForSelectionDatamart();
			const_companiesforselection.setUser(new User("Administrator"));
			const_companiesforselection.TestCompaniesForSelection();
		}
		@Test
		public void testPersons() {

			PersonsDatamart const_persons = new PersonsDatamart();
			const_persons.setUser(new User("Administrator"));
			const_persons.TestPersons();
		}
		@Test
		public void testCustomers() {

			CustomersDatamart const_customers = new CustomersDatamart();
			const_customers.setUser(new User("Administrator"));
			const_customers.TestCustomers();
		}
		@Test
		public void testEmployees() {

			EmployeesDatamart const_employees = new EmployeesDatamart();
			const_employees.setUser(new User("Administrator"));
			const_employees.TestEmployees();
		}
		@Test
		public void testCauses() {

			CausesDatamart const_causes = new CausesDatamart();
			const_causes.setUser(new User("Administrator"));
			const_causes.TestCauses();
		}
		@Test
		public void testCauseSets() {

			CauseSetsDatamart const_causesets = new CauseSetsDatamart();
			const_causesets.setUser(new User("Administrator"));
			const_causesets.TestCauseSets();
		}
		@Test
		public void testProjects() {

			ProjectsDatamart const_projects = new ProjectsDatamart();
			const_projects.setUser(new User("Administrator"));
			const_projects.TestProjects();
		}
		@Test
		public void testPhases() {

			PhasesDatamart const_phases = new PhasesDatamart();
			const_phases.setUser(new User("Administrator"));
			const_phases.TestPhases();
		}
		@Test
		public void testCustomerOrders() {

			CustomerOrdersDatamart const_customerorders = new CustomerOrdersDatamart();
			const_customerorders.setUser(new User("Administrator"));
			const_customerorders.TestCustomerOrders();
		}
		@Test
		public void testAssignees() {

			AssigneesDatamart const_assignees = new AssigneesDatamart();
			const_assignees.setUser(new User("Administrator"));
			const_assignees.TestAssignees();
		}
		@Test
		public void testWorkitemSets() {

			WorkitemSetsDatamart const_workitemsets = new WorkitemSetsDatamart();
			const_workitemsets.setUser(new User("Administrator"));
			const_workitemsets.TestWorkitemSets();
		}
		@Test
		public void testWorkitemsSelected() {

			// testWorkitemsSelected and testWorkitems below exercise two separate datamart
			// classes, and each test constructs only its own.
			WorkitemsSelectedDatamart const_workitemsselected = new WorkitemsSelectedDatamart();
			const_workitemsselected.setUser(new User("Administrator"));
			const_workitemsselected.TestWorkitemsSelected();
		}
		@Test
		public void testWorkitems() {

			WorkitemsDatamart const_workitems = new WorkitemsDatamart();
			const_workitems.setUser(new User("Administrator"));
			const_workitems.TestWorkitems();
		}
		@Test
		public void testWorks() {

			WorksDatamart const_works = new WorksDatamart();
			const_works.setUser(new User("Administrator"));
			const_works.TestWorks();
		}
		@Test
		public void testWorksSelected() {

			WorksSelectedDatamart const_worksselected = new WorksSelectedDatamart();
			const_worksselected.setUser(new User("Administrator"));
			const_worksselected.TestWorksSelected();
		}
		@Test
		public void testTickets() {

			TicketsDatamart const_tickets = new TicketsDatamart();
			const_tickets.setUser(new User("Administrator"));
			const_tickets.TestTickets();
		}
		@Test
		public void testComments() {

			CommentsDatamart const_comments = new CommentsDatamart();
			const_comments.setUser(new User("Administrator"));
			const_comments.TestComments();
		}
		@Test
		public void testProducts() {

			ProductsDatamart const_products = new ProductsDatamart();
			const_products.setUser(new User("Administrator"));
			const_products.TestProducts();
		}
		@Test
		public void testSWReleases() {

			SWReleasesDatamart const_swreleases = new SWReleasesDatamart();
			const_swreleases.setUser(new User("Administrator"));
			const_swreleases.TestSWReleases();
		}
		@Test
		public void testBranches() {

			BranchesDatamart const_branches = new BranchesDatamart();
			const_branches.setUser(new User("Administrator"));
			const_branches.TestBranches();
		}
		@Test
		public void testMilestones() {

			MilestonesDatamart const_milestones = new MilestonesDatamart();
			const_milestones.setUser(new User("Administrator"));
			const_milestones.TestMilestones();
		}
		@Test
		public void testSprints() {

			SprintsDatamart const_sprints = new SprintsDatamart();
			const_sprints.setUser(new User("Administrator"));
			const_sprints.TestSprints();
		}
		@Test
		public void testTicketStatusCx() {

			TicketStatusCxDatamart const_ticketstatuscx = new TicketStatusCxDatamart();
			const_ticketstatuscx.setUser(new User("Administrator"));
			const_ticketstatuscx.TestTicketStatusCx();
		}
		@Test
		public void testDatamartEntity() {

			DatamartEntityDatamart const_datamartentity = new DatamartEntityDatamart();
			const_datamartentity.setUser(new User("Administrator"));
			const_datamartentity.TestDatamartEntity();
		}
		@Test
		public void testProcessSpecification() {

			ProcessSpecificationDatamart const_processspecification = new ProcessSpecificationDatamart();
			const_processspecification.setUser(new User("Administrator"));
			const_processspecification.TestProcessSpecification();
		}
		@Test
		public void testProcessSpecification4Report() {

			// Test method names mirror the datamart class name exactly, including the digit 4
			// here, so a rename of the class or its Test method must be repeated in this call.
			ProcessSpecification4ReportDatamart const_processspecification4report = new ProcessSpecification4ReportDatamart();
			const_processspecification4report.setUser(new User("Administrator"));
			const_processspecification4report.TestProcessSpecification4Report();
		}
		@Test
		public void testCountries() {

			CountriesDatamart const_countries = new CountriesDatamart();
			const_countries.setUser(new User("Administrator"));
			const_countries.TestCountries();
		}
		@Test
		public void testSequences() {

			SequencesDatamart const_sequences = new SequencesDatamart();
			const_sequences.setUser(new User("Administrator"));
			const_sequences.TestSequences();
		}
		@Test
		public void testEntities() {

			EntitiesDatamart const_entities = new EntitiesDatamart();
			const_entities.setUser(new User("Administrator"));
			const_entities.TestEntities();
		}
		@Test
		public void testUsersForSeletion() {

			// Names in this method must match the UsersForSeletionDatamart class and its
			// TestUsersForSeletion method exactly, or the file will not compile.
			UsersForSeletionDatamart const_usersforseletion = new UsersForSeletionDatamart();
			const_usersforseletion.setUser(new User("Administrator"));
			const_usersforseletion.TestUsersForSeletion();
		}
}
