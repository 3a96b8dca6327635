// Stand-in for the mondrian OLAP member type (not served).
package mondrian.olap;

/** A member of a cube dimension; here only the kinds of members. */
public interface Member {

	enum MemberType {
		UNKNOWN, REGULAR, ALL, MEASURE, FORMULA, NULL
	}
}
