/*
 * Immutable pair of a name and a boolean, compared by value; equals, hashCode and toString all
 * depend on both fields.
 */
package app.flags;

import kotlin.jvm.internal.Intrinsics;

public final class NamedFlag {
    public final boolean value;
    public final String name;

    public NamedFlag(String name, boolean value) {
        this.name = name;
        this.value = value;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NamedFlag) {
                NamedFlag flag = (NamedFlag)other;
                // Intrinsics.areEqual treats two null names as equal, so two flags with null names
                // and the same value match.
                if (Intrinsics.areEqual(this.name, flag.name) && this.value == flag.value) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        String name = this.name;
        // For name "a" (hash 97) and value true the result is 97 * 31 + 1 = 3008; a null name
        // contributes 0, so such a flag with value true hashes to 1.
        int result = (name != null ? name.hashCode() : 0) * 31;
        boolean value = this.value;
        short bit = 0;
        if (value) {
            bit = 1;
        }

        return result + bit;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("GateKeeper(name=");
        builder.append(this.name);
        builder.append(", value=");
        builder.append(this.value);
        builder.append(")");
        return builder.toString();
    }
}
