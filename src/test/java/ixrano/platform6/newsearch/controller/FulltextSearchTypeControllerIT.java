/*
 * Drives the search-type tree endpoints over HTTP: it creates uniquely coded types under the root
 * id "-1" and checks how the tree, edit, delete and node-type endpoints show them. addType posts a
 * form, then reads the tree under the given parent to learn the new id. Every test therefore
 * depends on getFulltextSearchTree listing children by name, and node scans one returned array in
 * order. Codes carry ComUtil.getId(), so repeated runs against the same server do not collide.
 */
package ixrano.platform6.newsearch.controller;

import static ixrano.platform6.Http.get;
import static ixrano.platform6.Http.json;
import static ixrano.platform6.Http.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/**
 * The search type tree (/fulltextSearch/fulltextSearchController) over HTTP.
 */
public class FulltextSearchTypeControllerIT {
    static final String TYPES = "/fulltextSearch/fulltextSearchController";

    /** adds a type and answers its id, found in the tree under its parent */
    public static String addType(String parentId, String code) throws Exception {
        // The type goes as one JSON string in the formDataJson field, with code used as the name
        // too, and node later matches on that name.
        String added = post(TYPES + "/subAddFulltextSearchType", "formDataJson",
                "{\"code\":\"" + code + "\",\"name\":\"" + code + "\",\"parentId\":\"" + parentId + "\"}");
        assertEquals(1, json(added).get("result").asInt());
        // The save answer holds only a result count, so the id is taken from the parent's tree
        // listing; a null from node here fails the test with a NullPointerException.
        return node(tree(parentId), code).get("id").asText();
    }

    static JsonNode tree(String id) throws Exception {
        return json(get(TYPES + "/getFulltextSearchTree?id=" + id));
    }

    static JsonNode node(JsonNode tree, String name) {
        for (JsonNode item : tree) {
            if (name.equals(item.get("name").asText())) {
                return item;
            }
        }
        // Null means no item in this array has the name; callers either dereference it or compare
        // it to null.
        return null;
    }

    @Test
    public void treeFromTheRootShowsRootsWithTheirChildren() throws Exception {
        String code = "root-" + ComUtil.getId();
        String root = addType("-1", code);
        addType(root, code + "-a");
        addType(root, code + "-b");
        JsonNode tree = tree("-1");
        // The root-level tree holds the root with isParent and open as the text "true", and also
        // its children, while a leaf has no isParent field at all.
        assertEquals("true", node(tree, code).get("isParent").asText());
        assertEquals("true", node(tree, code).get("open").asText());
        assertEquals(root, node(tree, code + "-a").get("pId").asText());
        assertTrue(node(tree, code + "-b").get("isParent") == null);
        // The tree asked for under a type lists only its two children.
        assertEquals(2, tree(root).size());
    }

    @Test
    public void editAndDeleteAType() throws Exception {
        String code = "t-" + ComUtil.getId();
        String id = addType("-1", code);
        assertTrue(get(TYPES + "/editFulltextSearchType?id=" + id).contains(code));
        post(TYPES + "/subEditFulltextSearchType", "formDataJson", "{\"id\":\"" + id + "\",\"name\":\"renamed\"}");
        // The edit sent only id and name, yet the renamed type keeps parent "-1".
        assertEquals("-1", node(tree("-1"), "renamed").get("pId").asText());
        post(TYPES + "/deleteFulltextSearchType", "id", id);
        assertTrue(node(tree("-1"), code) == null && node(tree("-1"), "renamed") == null);
        assertTrue(get(TYPES + "/addFulltextSearchType").contains("<form"));
    }

    @Test
    public void nodeTypeAndLastNodes() throws Exception {
        String code = "t-" + ComUtil.getId();
        String root = addType("-1", code);
        String leaf = addType(root, code + "-leaf");
        assertEquals("isParentNode", json(get(TYPES + "/operation/judgeNodeType?id=" + root)).get("flag").asText());
        assertEquals("notParentNode", json(get(TYPES + "/operation/judgeNodeType?id=" + leaf)).get("flag").asText());
        // An unknown id gets a JSON answer with an error field instead of a flag.
        assertTrue(json(get(TYPES + "/operation/judgeNodeType?id=nosuch")).has("error"));
        // findValues gathers id fields at any depth, and contains passes for any id that holds the
        // leaf id as a substring.
        String lastNodes = json(get(TYPES + "/operation/getLastNodeList")).findValues("id").toString();
        assertTrue(lastNodes.contains(leaf));
        assertFalse(lastNodes.contains(root));
    }
}
