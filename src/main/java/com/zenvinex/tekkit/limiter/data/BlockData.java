/*
 * Extends the shared id, data and name record with a count of placed blocks and a list of their
 * locations. It converts itself to and from the map form that Bukkit's configuration serialization
 * uses. Locations are written through Utils.serializeLocationList and read back by parsing the
 * same "world,x,y,z" text inline.
 */
package com.zenvinex.tekkit.limiter.data;

import com.zenvinex.tekkit.limiter.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class BlockData extends PrimitiveData {
    
    private int placed;
    private List<Location> locations = new ArrayList<Location>();

    public BlockData(int id, byte data) {
        super(id, data);
    }

    public void setPlaced(int placed) {
        this.placed = placed;
    }

    /**
     * Stores the given list itself, and getLocations returns that same list, so changes made
     * through either reference show up in this object.
     */
    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public int getPlaced() {
        return placed;
    }

    public List<Location> getLocations() {
        return locations;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> finalMap = new HashMap<String, Object>();

        finalMap.put("ID", this.getId());
        finalMap.put("Data", this.getData());
        finalMap.put("Name", this.getName());
        finalMap.put("Placed", this.getPlaced());
        // Uses Utils.serializeLocationList, as the shop signs do, so both are stored in one format.
        finalMap.put("Locations", Utils.serializeLocationList(this.locations));

        return finalMap;
    }
    
    public static BlockData deserialize(Map<String, Object> rawData) {
        int id = (Integer) rawData.get("ID");
        // Data is converted through its text form, so it parses whether the YAML loader returned
        // it as an Integer or as a Byte.
        byte data = Byte.valueOf(String.valueOf(rawData.get("Data")));
        String name = (String) rawData.get("Name");
        // Expects every key written by serialize; ID and Placed must load as Integers and
        // Locations as a list of strings.
        int placed = (Integer) rawData.get("Placed");
        List<String> rawLocations = (List<String>) rawData.get("Locations");
        List<Location> finalLocations = new ArrayList<Location>();

        World tempWorld = null;
        double x = 0;
        double y = 0;
        double z = 0;

        for (String current : rawLocations) {
            String[] splitData = current.split(",");
            // A world name that is not loaded gives a Location with a null world, the same as in
            // Utils.deserializeLocationList.
            tempWorld = Bukkit.getServer().getWorld(splitData[0]);
            x = Double.valueOf(splitData[1]);
            y = Double.valueOf(splitData[2]);
            z = Double.valueOf(splitData[3]);

            Location tempLocation = new Location(tempWorld, x, y, z);

            finalLocations.add(tempLocation);
        }
        
        BlockData finalData = new BlockData(id, data);
        finalData.setName(name);
        finalData.setPlaced(placed);
        finalData.setLocations(finalLocations);
        
        return finalData;
    }
}
