// Stand-in for Forge's Capability: one instance per type name, compared by identity.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    final String name;

    Capability(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
