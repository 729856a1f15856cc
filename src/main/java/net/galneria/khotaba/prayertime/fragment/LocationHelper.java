package net.galneria.khotaba.prayertime.fragment;

/**
 * MainActivity only declares a field of this type: the place is fixed, not read from a provider.
 */
public class LocationHelper {
}
