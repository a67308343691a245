/*
 * Describes one level's puzzle size, piece count and random seed, and orders levels by sqrt(rows ×
 * columns) × pieces.
 */
package com.telvevo.blockpuzzlegame;

public class LevelInfo implements Comparable<LevelInfo>
{
	public int	NumRow, NumColumn, Seed, NumPieces;

	public LevelInfo(int numRow, int numColumn, int numPieces, int seed)
	{
		NumRow = numRow;
		NumColumn = numColumn;
		this.NumPieces = numPieces;
		Seed = seed;
	}

	@Override
	public int compareTo(LevelInfo another)
	{
		// For example, a 4×4 puzzle with 3 pieces scores 4 × 3 = 12.
		double myValue = (Math.sqrt(NumRow * NumColumn) * NumPieces);
		double anotherValue = (Math.sqrt(another.NumRow * another.NumColumn) * another.NumPieces);

		return (myValue > anotherValue ? 1 : (myValue == anotherValue ? 0 : -1));
	}
}
