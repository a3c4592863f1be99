/*
 * Pairs two point references as an edge; TrianguloBitmap matches its ends against its own points
 * by identity.
 */
package com.bramerel.motion.beans;

/**
 * The edge between two points of the triangulation.
 */
public class Vertice {
    public Ponto start;
    public Ponto end;

    public Vertice(Ponto start, Ponto end) {
        this.start = start;
        this.end = end;
    }
}
