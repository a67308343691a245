/*
 * Represents one cell-sized tile of the puzzle: it keeps a grid row and column, a pixel rectangle
 * derived from them, and a drawable picked by its color. A drag moves the rectangle freely with
 * Move, and FitToGrid later snaps it back onto the nearest cell. DrawHint paints the starting cell
 * faded, using the rectangle saved at construction. Block sizes come from Config, so
 * Config.Initialize must run before any Block is built.
 */
package com.telvevo.blockpuzzlegame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class Block {
	private int row;
	private Point dissambledPoint;
	private boolean hintEnabled = false;
	private int column;
	private float width;
	private float height;
	private RectF initialRect;
	private RectF rect;
	private Drawable drawable;

	/**
	 * Width and height are copied from Config once, and initialRect keeps a separate copy of the
	 * starting cell so later moves do not change where the hint is drawn.
	 */
	public Block(Context context, int row, int column, BlockColor color) {
		this.row = row;
		this.column = column;
		this.width = Config.BLOCK_WIDTH;
		this.height = Config.BLOCK_HEIGHT;
		SetLocation(row, column);
		initialRect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
		// Every BlockColor constant has its own case; the default branch falls back to red2.
		switch (color) {
		case Yellow:
			drawable = context.getResources().getDrawable(R.drawable.yellow2);
			break;
		case Pink:
			drawable = context.getResources().getDrawable(R.drawable.pink2);
			break;
		case Green:
			drawable = context.getResources().getDrawable(R.drawable.green2);
			break;
		case Red:
			drawable = context.getResources().getDrawable(R.drawable.red2);
			break;
		case Lila:
			drawable = context.getResources().getDrawable(R.drawable.lila2);
			break;
		case Orange:
			drawable = context.getResources().getDrawable(R.drawable.orange2);
			break;
		case Purple:
			drawable = context.getResources().getDrawable(R.drawable.purple2);
			break;
		case Turquoise:
			drawable = context.getResources()
					.getDrawable(R.drawable.turquoise);
			break;
		case Gray:
			drawable = context.getResources().getDrawable(R.drawable.gray2);
			break;
		case LimeGreen:
			drawable = context.getResources().getDrawable(R.drawable.limegreen);
			break;
		case DarkPink:
			drawable = context.getResources().getDrawable(R.drawable.darkpink);
			break;
		case GreenBlue:
			drawable = context.getResources().getDrawable(R.drawable.greenblue);
			break;
		case DarkRed:
			drawable = context.getResources().getDrawable(R.drawable.darkred);
			break;
		case LightYellow:
			drawable = context.getResources()
					.getDrawable(R.drawable.lightyellow);
			break;
		case DarkBlue:
			drawable = context.getResources().getDrawable(R.drawable.darkblue);
			break;

		default:
			drawable = context.getResources().getDrawable(R.drawable.red2);
			break;
		}

	}


	/**
	 * With BLOCK_WIDTH 60 and BLOCK_HEIGHT 40, row 2 and column 3 give the rectangle (180, 80,
	 * 240, 120).
	 */
	public void SetLocation(int row, int column) {
		this.row = row;
		this.column = column;
		float left = column * width;
		float top = row * height;
		float right = left + width;
		float bottom = top + height;

		rect = new RectF(left, top, right, bottom);
	}

	public void Draw(Canvas canvas) {

		// Edges are rounded up to whole pixels, so a left edge at 33.3 is drawn at 34.
		drawable.setBounds((int) Math.ceil(rect.left),
				(int) Math.ceil(rect.top), (int) Math.ceil(rect.right),
				(int) Math.ceil(rect.bottom));
		// Alpha is reset because DrawHint sets the same drawable to 100.
		drawable.setAlpha(255);
		drawable.draw(canvas);

	}

	public int GetRow() {
		return row;
	}

	public boolean Contains(float x, float y) {
		return rect.contains(x, y);
	}

	public int GetColumn() {
		return column;
	}

	/**
	 * Row and column are not updated here; they change only through SetLocation or FitToGrid.
	 */
	public void Move(float horizontalShift, float verticalShift) {

		rect = new RectF(rect.left + horizontalShift, rect.top + verticalShift,
				rect.right + horizontalShift, rect.bottom + verticalShift);
	}

	public RectF GetRect() {
		return rect;
	}

	/**
	 * Snaps to the cell that holds the rectangle's center, scanning rows first; a center on a
	 * shared edge picks the lower index, and a center outside every cell leaves the rectangle as
	 * it is. With 60x40 cells, a center at (130, 95) lands in row 2, column 2.
	 */
	public void FitToGrid() {
		float x = rect.centerX();
		float y = rect.centerY();

		for (int n = 0; n < Config.NUM_ROWS; n++)
			for (int k = 0; k < Config.NUM_COLUMNS; k++) {
				if (y >= n * Config.BLOCK_HEIGHT
						&& y <= (n + 1) * Config.BLOCK_HEIGHT
						&& x >= k * Config.BLOCK_WIDTH
						&& x <= (k + 1) * Config.BLOCK_WIDTH) {
					SetLocation(n, k);

					return;
				}
			}
	}

	public boolean IsFitToGridFeasible() {
		// The center must lie strictly inside the screen and above the bottom three block rows;
		// with HEIGHT 800 and BLOCK_HEIGHT 40 that means centerY below 680.
		if (rect.centerX() > 0 && rect.centerX() < Config.WIDTH
				&& rect.centerY() > 0
				&& rect.centerY() < (Config.HEIGHT - 3 * Config.BLOCK_HEIGHT)) {
			return true;
		}
		return false;
	}


	public void DrawHint(Canvas canvas) {
		drawable.setBounds((int) Math.ceil(initialRect.left),
				(int) Math.ceil(initialRect.top),
				(int) Math.ceil(initialRect.right),
				(int) Math.ceil(initialRect.bottom));

		drawable.setAlpha(100);
		drawable.draw(canvas);

	}
	
	public void SetDissambledPoint()
	{
		// The point holds column as x and row as y.
		this.dissambledPoint = new Point(column,row);
	}
	public Point GetDissambledPoint()
	{
		return this.dissambledPoint;
	}
}
