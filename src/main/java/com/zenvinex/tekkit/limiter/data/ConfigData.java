/*
 * Adds a limit to the shared id, data and name record; Utils builds these from settings lines and
 * leaves the limit at 0 when a line gives none. serialize and deserialize map the four fields to
 * the keys ID, Data, Name and Limit for Bukkit's configuration serialization.
 */
package com.zenvinex.tekkit.limiter.data;

import java.util.HashMap;
import java.util.Map;

public class ConfigData extends PrimitiveData {
    
    private int limit;
    
    public ConfigData(int id, byte data) {
        super(id, data);
    }
    
    public void setLimit(int limit) {
        this.limit = limit;
    }
    
    public int getLimit() {
        return limit;
    }
    
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> finalMap = new HashMap<String, Object>();
        
        finalMap.put("ID", this.getId());
        finalMap.put("Data", this.getData());
        finalMap.put("Name", this.getName());
        finalMap.put("Limit", this.getLimit());
        
        return finalMap;
    }
    
    public static ConfigData deserialize(Map<String, Object> rawData) {
        int id = (Integer) rawData.get("ID");
        // Data goes through its text form, so both an Integer and a Byte from YAML parse; ID and
        // Limit must load as Integers.
        byte data = Byte.valueOf(String.valueOf(rawData.get("Data")));
        String name = (String) rawData.get("Name");
        int limit = (Integer) rawData.get("Limit");
        
        ConfigData finalData = new ConfigData(id, data);
        finalData.setName(name);
        finalData.setLimit(limit);
        
        return finalData;
    }
}
