/*
 * Tests the ExPolygon tree: add nests polygons by containment whatever the order of adding, fill
 * and draw paint the tree, unfold turns the middle level into a hole, save and read round-trip it,
 * and Rect2D combines bounds. Helpers fill in white on a black 100×100 image and sample row 50 at
 * x 20, 40 and 50, which lie in the outer ring, the hole and the island.
 */
package com.mirevo.awt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

/**
 * ExPolygon: nesting, unfold, fill, draw, save and read.
 */
public class ExPolygonTest
{
    private static ExPolygon square(double x, double y, double size)
    {
        // Corners are added clockwise in screen coordinates, starting at (x, y).
        ExPolygon p = new ExPolygon();
        p.addPoint(x, y);
        p.addPoint(x + size, y);
        p.addPoint(x + size, y + size);
        p.addPoint(x, y + size);
        return p;
    }

    /** An outer square holding a hole that holds an island. */
    private static ExPolygon nested()
    {
        ExPolygon root = new ExPolygon();
        // The island goes in first and the outer square second, yet the asserts below find outer →
        // hole → island.
        root.add(square(45, 45, 10));
        root.add(square(10, 10, 80));
        root.add(square(30, 30, 40));
        return root;
    }

    private static BufferedImage fill(ExPolygon p)
    {
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        p.fill(g, 0, 0);
        g.dispose();
        return img;
    }

    private static int[] row50(BufferedImage img)
    {
        // outer ring, hole, island
        return new int[] { img.getRGB(20, 50) & 0xFFFFFF, img.getRGB(40, 50) & 0xFFFFFF,
                img.getRGB(50, 50) & 0xFFFFFF };
    }

    /** Nesting follows containment whatever the order of adding; unfold cuts the hole. */
    @Test
    public void unfoldCutsHolesOut()
    {
        ExPolygon root = nested();
        assertEquals(1, root.children.size());
        ExPolygon outer = (ExPolygon) root.children.get(0);
        assertEquals(10, outer.getBounds().x, 0);
        ExPolygon hole = (ExPolygon) outer.children.get(0);
        assertEquals(45, ((ExPolygon) hole.children.get(0)).getBounds().x, 0);

        // filling paints every level with one colour
        assertArrayEquals(new int[] { 0xFFFFFF, 0xFFFFFF, 0xFFFFFF }, row50(fill(root)));
        root.unfold();
        assertArrayEquals(new int[] { 0xFFFFFF, 0, 0xFFFFFF }, row50(fill(root)));
    }

    @Test
    public void drawPaintsOutlinesOnly()
    {
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        // Outline pixels appear at x 11 and 31, just right of the outer and hole edges at 10 and
        // 30, while x 20 inside the ring stays black.
        nested().draw(g, 1, 0);
        assertEquals(0xFFFFFF, img.getRGB(11, 50) & 0xFFFFFF);
        assertEquals(0xFFFFFF, img.getRGB(31, 50) & 0xFFFFFF);
        assertEquals(0, img.getRGB(20, 50) & 0xFFFFFF);
    }

    @Test
    public void saveAndReadBack() throws Exception
    {
        File file = File.createTempFile("expolygon", ".txt");
        file.deleteOnExit();
        ExPolygon root = nested();
        root.save(file.getPath());
        ExPolygon read = ExPolygon.read(file.getPath());
        // toString carries identity hashes after '@', so they are stripped and only the structure
        // is compared.
        assertEquals(root.toString().replaceAll("@\\d+", ""), read.toString().replaceAll("@\\d+", ""));
        assertArrayEquals(row50(fill(root)), row50(fill(read)));
        read.unfold();
        assertEquals(0, row50(fill(read))[1]);
    }

    @Test
    public void boundsUnionAndIntersection()
    {
        Rect2D a = new Rect2D(0, 0, 10, 10);
        Rect2D b = new Rect2D(5, 8, 10, 10);
        // The overlap runs from (5,8) to (10,10), so it is 5 by 2; the union reaches (15,18).
        assertEquals(new Rect2D(5, 8, 5, 2), a.intersection(b));
        assertEquals(new Rect2D(0, 0, 15, 18), a.union(b));
        // Two disjoint squares compare as 0.
        assertEquals(0, ExPolygon.compare(square(0, 0, 10), square(20, 0, 10)));
    }
}
