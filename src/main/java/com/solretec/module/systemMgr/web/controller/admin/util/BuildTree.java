/*
 * Links a flat list of maps into a forest by matching each parent id to an id.
 */
package com.solretec.module.systemMgr.web.controller.admin.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 由扁平的Map列表建树：子节点放在父节点的children下，父id不在列表中的为根
 */
public class BuildTree {

    /**
     * @param pidKey  父id的键
     * @param idKey   id的键
     * @param nodeKey 节点标识的键（调用方与idKey相同）
     * @param nameKey 节点名称的键
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<Map<String, Object>> createTree(List<Map> list, String pidKey, String idKey, String nodeKey, String nameKey) {
        Map<String, Map> nodes = new HashMap<String, Map>();
        for (Map map : list) {
            // Ids are keyed by String.valueOf, so a Long 5 and an Integer 5 both match as "5"; a
            // null parent id becomes "null".
            nodes.put(String.valueOf(map.get(idKey)), map);
        }
        List<Map<String, Object>> roots = new ArrayList<Map<String, Object>>();
        for (Map map : list) {
            Map parent = nodes.get(String.valueOf(map.get(pidKey)));
            if (parent == null) {
                roots.add(map);
            } else {
                ((List) parent.computeIfAbsent("children", key -> new ArrayList())).add(map);
            }
        }
        return roots;
    }
}
