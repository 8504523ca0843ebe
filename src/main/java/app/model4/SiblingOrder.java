/*
 * Three-way result of comparing two siblings, used by ChildComparator.
 */
package app.model4;

public enum SiblingOrder {
	A_BEFORE_B, B_BEFORE_A, EQUAL;
}
