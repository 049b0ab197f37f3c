/*
 * Adds a used count to the shared id, data and name record. It maps the four fields to the keys
 * ID, Data, Name and Used for Bukkit's configuration serialization, which rebuilds the object
 * through the static deserialize registered in QuantumLimiter.
 */
package com.zenvinex.tekkit.limiter.data;

import java.util.HashMap;
import java.util.Map;

public class ItemData extends PrimitiveData {
    
    private int used;
    
    public ItemData(int id, byte data) {
        super(id, data);
    }
    
    public void setUsed(int used) {
        this.used = used;
    }
    
    public int getUsed() {
        return used;
    }
    
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> finalMap = new HashMap<String, Object>();
        
        finalMap.put("ID", this.getId());
        finalMap.put("Data", this.getData());
        finalMap.put("Name", this.getName());
        finalMap.put("Used", this.getUsed());
        
        return finalMap;
    }
    
    public static ItemData deserialize(Map<String, Object> rawData) {
        int id = (Integer) rawData.get("ID");
        byte data = Byte.valueOf(String.valueOf(rawData.get("Data")));
        String name = (String) rawData.get("Name");
        // Expects every key from serialize to be present; Used, like ID, must load as an Integer.
        int used = (Integer) rawData.get("Used");
        
        ItemData finalData = new ItemData(id, data);
        finalData.setName(name);
        finalData.setUsed(used);
        
        return finalData;
    }
}
