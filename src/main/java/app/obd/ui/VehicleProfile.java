/*
 * Holds a vehicle profile as a value with final fields. equals and hashCode both cover the id,
 * brand, name, description, initSequence and pid list, so two profiles with equal contents are
 * interchangeable as map or set keys.
 */
package app.obd.ui;

import java.util.ArrayList;

import app.obd.util.HashUtils;

public final class VehicleProfile {
    public final int profileId;
    public final String brand;
    public final String name;
    public final String description;
    public final String initSequence;
    public final ArrayList pids;

    public VehicleProfile(int id, String brand, String name, String description, String init, ArrayList pids) {
        this.profileId = id;
        this.brand = brand;
        this.name = name;
        this.description = description;
        this.initSequence = init;
        this.pids = pids;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean equals(final Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof VehicleProfile)) {
            return false;
        }

        if(this.profileId != ((VehicleProfile)other).profileId) {
            return false;
        }

        // The string fields are compared by calling equals on this object's value, so they must be
        // non-null here.
        if(!this.brand.equals(((VehicleProfile)other).brand)) {
            return false;
        }

        if(!this.name.equals(((VehicleProfile)other).name)) {
            return false;
        }

        if(!this.description.equals(((VehicleProfile)other).description)) {
            return false;
        }

        if(!this.initSequence.equals(((VehicleProfile)other).initSequence)) {
            return false;
        }

        // List equality is element-wise and order-sensitive, so the same pids in a different order
        // make the profiles unequal.
        return this.pids.equals(((VehicleProfile)other).pids);
    }

    @Override
    public final int hashCode() {
        // The list hash is added after the string chain, with no further multiply by 31.
        return this.pids.hashCode() + HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(Integer.hashCode(this.profileId) * 0x1F, 0x1F, this.brand), 0x1F, this.name), 0x1F, this.description), 0x1F, this.initSequence);
    }

    @Override
    public final String toString() {
        return "VehicleProfileFull(id=" + this.profileId + ", brand=" + this.brand + ", name=" + this.name + ", description=" + this.description + ", initSequence=" + this.initSequence + ", pids=" + this.pids + ")";
    }
}
