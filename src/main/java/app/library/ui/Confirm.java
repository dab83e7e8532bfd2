/*
 * Value type for a reader action that pairs a label with a SaveBookJob. Its equality, hashing and
 * text are built from both fields.
 */
package app.library.ui;

public final class Confirm implements ReaderAction {
    public final String label;
    public final SaveBookJob action;

    public Confirm(String label, SaveBookJob action) {
        this.label = label;
        this.action = action;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Confirm)) {
            return false;
        }
        Confirm confirm = (Confirm) other;
        String otherLabel = confirm.label;
        // label.equals and action.equals are called on this instance's fields, so both must be
        // non-null; hashCode relies on the same.
        if (!this.label.equals(otherLabel)) {
            return false;
        }
        if (!action.equals(confirm.action)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: label hash 10 and action hash 3 give 10*31+3 = 313. Larger hashes overflow and
        // wrap silently.
        int hash = label.hashCode() * 31;
        return action.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Confirm(label=" + label + ", action=" + action + ")";
    }
}
