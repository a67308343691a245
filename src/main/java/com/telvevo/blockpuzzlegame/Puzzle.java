/*
 * Holds one level: a board rectangle in grid cells and the pieces that must cover it. The
 * constructor scales the board into pixels for drawing and records each piece's starting position,
 * which Restart later returns every piece to. IsFinished tests that every board cell is occupied
 * by some block, and the size queries summarize piece block counts.
 */
package com.telvevo.blockpuzzlegame;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class Puzzle
{
    private Rect board;
    private RectF drawingBoard;
    private ArrayList<Piece> pieces;

    public Puzzle(Rect board, ArrayList<Piece> pieces)
    {
        this.board = board;
        this.pieces = pieces;

        // Grid cells are turned into pixels by the block size from Config; for example, a board
        // left of 1 with a block width of 50 gives a pixel left of 50.
        drawingBoard = new RectF(
                board.left * Config.BLOCK_WIDTH,
                board.top * Config.BLOCK_HEIGHT,
                board.right * Config.BLOCK_WIDTH,
                board.bottom * Config.BLOCK_HEIGHT);

        // The positions recorded here are where Restart sends the pieces back.
        for (Piece p : pieces)
        {
            p.SetDissambledLocation();
        }
    }

    public void Draw(Canvas canvas)
    {
        canvas.drawRect(drawingBoard, Paints.boardPaint);
    }

    public ArrayList<Piece> GetPieces()
    {
        return this.pieces;
    }

    /**
     * Walks every cell with column i from left to right - 1 and row j from top to bottom - 1,
     * returning false at the first cell no block occupies; a 2 by 2 board needs its 4 cells
     * covered, and an empty board returns true.
     */
    public boolean IsFinished()
    {
        for (int i = board.left; i < board.right; i++)
        {
            for (int j = board.top; j < board.bottom; j++)
            {
                boolean overlapped = false;

                for (Piece p : pieces)
                {
                    for (Block b : p.GetBlocks())
                    {
                        if (b.GetRow() == j && b.GetColumn() == i)
                        {
                            overlapped = true;
                            break;
                        }
                    }

                    if (overlapped)
                    {
                        break;
                    }
                }

                if (!overlapped)
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * With no pieces, returns Integer.MAX_VALUE unchanged.
     */
    public int GetMinPieceSize()
    {
        int size = Integer.MAX_VALUE;

        for (Piece p : pieces)
        {
            if (p.GetBlocks().size() < size)
            {
                size = p.GetBlocks().size();
            }
        }

        return size;
    }

    /**
     * With no pieces, returns Integer.MIN_VALUE unchanged.
     */
    public int GetMaxPieceSize()
    {
        int size = Integer.MIN_VALUE;

        for (Piece p : pieces)
        {
            if (p.GetBlocks().size() > size)
            {
                size = p.GetBlocks().size();
            }
        }

        return size;
    }

    public int GetPieceCountWithBlockCount(int count)
    {
        int c = 0;

        for (Piece p : pieces)
        {
            if (p.GetBlocks().size() == count)
            {
                c++;
            }
        }

        return c;
    }

    public void Restart()
    {
        for (Piece p : pieces)
        {
            p.MoveToDissambledLocation();
        }
    }
}
