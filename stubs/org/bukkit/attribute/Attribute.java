// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit.attribute;

public enum Attribute { GENERIC_MAX_HEALTH }
