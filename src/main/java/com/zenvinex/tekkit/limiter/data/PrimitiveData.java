/*
 * Base record of an id and a one-byte data value, both fixed at construction, plus a settable
 * name. It implements Bukkit's ConfigurationSerializable with the keys ID, Data and Name. Each
 * subclass writes those same three keys, adds its own, and has its own matching static
 * deserialize.
 */
package com.zenvinex.tekkit.limiter.data;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class PrimitiveData implements ConfigurationSerializable {
    
    private final int id;
    private final byte data;
    private String name;
    
    public PrimitiveData(int id, byte data) {
        this.id = id;
        this.data = data;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public int getId() {
        return id;
    }
    
    public byte getData() {
        return data;
    }
    
    public String getName() {
        return name;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> finalMap = new HashMap<String, Object>();
        
        finalMap.put("ID", this.getId());
        finalMap.put("Data", this.getData());
        finalMap.put("Name", this.getName());
        
        return finalMap;
    }
    
    public static PrimitiveData deserialize(Map<String, Object> rawData) {
        int id = (Integer) rawData.get("ID");
        // Converting through text lets the data value parse whether YAML returned an Integer or a
        // Byte; a value outside -128..127 throws NumberFormatException.
        byte data = Byte.valueOf(String.valueOf(rawData.get("Data")));
        String name = (String) rawData.get("Name");
        
        PrimitiveData finalData = new PrimitiveData(id, data);
        finalData.setName(name);
        
        return finalData;
    }
}
