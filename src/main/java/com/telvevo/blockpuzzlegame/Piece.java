/*
 * Groups Blocks of one color into a piece that is hit-tested, drawn, moved and snapped as a unit.
 * Each operation loops over the block list and forwards to the same-named Block method. FitToGrid
 * is all-or-nothing: it snaps only when every block can be snapped. SetDissambledLocation records
 * each block's current position and MoveToDissambledLocation returns blocks there, which Puzzle
 * uses for its initial layout and Restart.
 */
package com.telvevo.blockpuzzlegame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import java.util.ArrayList;

public class Piece
{
    private ArrayList<Block> blocks;
    private BlockColor color;
    private Context context;
    private boolean hintEnabled = false;

    public Piece(Context context, BlockColor color)
    {
        this.color = color;
        blocks = new ArrayList<Block>();
        this.context = context;
    }

    public void AddBlock(int row, int column)
    {
        // Every block gets the piece's color and context, so all blocks of a piece share one
        // color.
        Block block = new Block(context, row, column, color);
        blocks.add(block);
    }

    /**
     * True when any block contains the point, so a touch anywhere on the piece selects it.
     */
    public boolean Contains(float x, float y)
    {
        boolean result = false;

        for (Block b : blocks)
        {
            if (b.Contains(x, y))
            {
                result = true;
                break;
            }
        }

        return result;
    }

    public void Draw(Canvas canvas)
    {
        for (Block b : blocks)
        {
            b.Draw(canvas);
        }
    }

    public void DrawHint(Canvas canvas)
    {
        for (Block b : blocks)
        {
            b.DrawHint(canvas);
        }
    }

    public void Move(float dx, float dy)
    {
        for (Block b : blocks)
        {
            b.Move(dx, dy);
        }
    }

    public boolean FitToGrid()
    {
        boolean result = false;

        // Feasibility is checked for all blocks first, so a piece is never left with some blocks
        // snapped and others not.
        if (IsFitToGridFeasible())
        {
            for (Block b : blocks)
            {
                b.FitToGrid();
            }

            result = true;
        }

        return result;
    }

    private boolean IsFitToGridFeasible()
    {
        boolean result = true;

        for (Block b : blocks)
        {
            if (!b.IsFitToGridFeasible())
            {
                result = false;
                break;
            }
        }

        return result;
    }

    public void SetDissambledLocation()
    {
        for (Block b : blocks)
        {
            b.SetDissambledPoint();
        }
    }

    public void MoveToDissambledLocation()
    {
        for (Block b : blocks)
        {
            Point p = b.GetDissambledPoint();
            // The stored point is passed with y before x.
            b.SetLocation(p.y, p.x);
        }
    }

    /**
     * Returns the live list, not a copy; Puzzle iterates it directly to test board coverage.
     */
    public ArrayList<Block> GetBlocks()
    {
        return this.blocks;
    }

    public boolean GetHintEnabled()
    {
        return hintEnabled;
    }

    /**
     * Hints can only be switched on; nothing here turns them back off.
     */
    public void SetHintEnabled()
    {
        this.hintEnabled = true;
    }
}
