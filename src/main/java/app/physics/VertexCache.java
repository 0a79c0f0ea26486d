/*
 * Maps integer keys to arrays of JBox2D Vec2 vertices in a private map.
 */
package app.physics;

import java.util.HashMap;

import org.jbox2d.common.Vec2;

public class VertexCache {

    private final HashMap<Integer, Vec2[]> vertices = new HashMap<>();
}
