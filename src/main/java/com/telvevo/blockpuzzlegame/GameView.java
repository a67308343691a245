/*
 * Builds and runs one puzzle level. The constructor picks a level layout from a generated, sorted
 * list and resizes the shared Config grid to fit it. It then splits the target rectangle into
 * random pieces from a seed and scatters those pieces above and below the target. Touch events
 * drag a piece, snap it to the grid on release, or send it back to where the drag began. Hints
 * light up pieces in list order, and their counts are kept through the activity, so reopening a
 * level replays earlier hints without charging again. Drawing layers the board, grid lines, hint
 * outlines, header icons and pieces, with the dragged piece last.
 */
package com.telvevo.blockpuzzlegame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GameView extends RelativeLayout
{
	/**
	 * Counts how many pieces, from the start of the piece list, show their hint, so it is also the
	 * index of the next piece to hint.
	 */
	private int				usedHints	= 0;
	private MainActivity	activity;
	private Puzzle			puzzle;
	/**
	 * startPoint is where the current drag began and prevPoint is its last position; their
	 * difference moves a piece back when a drop is rejected.
	 */
	private PointF			startPoint, prevPoint;
	private Piece			selectedPiece;
	private Drawable		lightOnDrawable, restartDrawable, levelDrawable, hintDrawable, lightOffDrawable;
	private Rect			hintRect, restartRect, levelRect, hintTextRect, levelTextRect;
	/**
	 * Once set, this stops all touch handling for the level.
	 */
	private boolean			isGameFinished;
	/**
	 * remainingHints mirrors the activity's hint count and is the number drawn in the header.
	 */
	private int				levelNum, remainingHints;

	public GameView(Context context, int levelN)
	{
		super(context);
		this.setWillNotDraw(false);

		activity = (MainActivity) context;
		levelNum = levelN;

		GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {
				Color.rgb(73, 173, 243), Color.rgb(31, 42, 66) });
		backgroundDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		backgroundDrawable.setGradientRadius(Config.HEIGHT / 2 * 1.6f);
		backgroundDrawable.setGradientCenter(0.5f, 0.5f);

		this.setBackgroundDrawable(backgroundDrawable);

		lightOnDrawable = activity.getResources().getDrawable(R.drawable.lighton);
		lightOffDrawable = activity.getResources().getDrawable(R.drawable.lightoff);
		restartDrawable = activity.getResources().getDrawable(R.drawable.restart1);
		this.levelDrawable = activity.getResources().getDrawable(R.drawable.level);

		hintRect = new Rect((int) (Config.WIDTH * 0.85), 0, Config.WIDTH, (int) (Config.WIDTH * 0.15));
		hintTextRect = new Rect((int) (Config.WIDTH * 0.50), 0, (int) (Config.WIDTH * 0.88), (int) (Config.WIDTH * 0.15));

		levelRect = new Rect(0, 0, (int) (Config.WIDTH * 0.15), (int) (Config.WIDTH * 0.15));
		levelTextRect = new Rect((int) (Config.WIDTH * 0.13), 0, (int) (Config.WIDTH * 0.5), (int) (Config.WIDTH * 0.15));

		if (activity.GetHintCount() == 0)
		{
			hintDrawable = lightOffDrawable;
		}
		else
		{
			hintDrawable = lightOnDrawable;
		}

		// The icon choice above and this count both come from the activity's stored hint total.
		remainingHints = activity.GetHintCount();

		int usedHintCount = activity.GetCurLevelUsedHintsCount();

		// StartGame must run before hints are replayed, because ShowNextHint reads the puzzle's
		// pieces. It also sets Config.NUM_ROWS, which restartRect below uses.
		StartGame(levelN);

		// Replays hints already bought on this level with isLoading true, so the stored hint total
		// is not reduced a second time.
		for (int i = 0; i < usedHintCount; i++)
		{
			ShowNextHint(true);
		}

		// The restart button is a square 15% of the width wide, at the right edge, whose bottom
		// lies three rows above the bottom of the board.
		restartRect = new Rect((int) (Config.WIDTH * 0.85),
				(int) (Config.BLOCK_HEIGHT * (Config.NUM_ROWS - 3) - Config.WIDTH * 0.15), Config.WIDTH,
				(int) (Config.BLOCK_HEIGHT * (Config.NUM_ROWS - 3)));

		InitAdView();

		if (levelN == 0)
		{
			activity.ShowHowToPlayDialog();
		}
	}

	private void InitAdView()
	{
		// Places the banner ad at the bottom centre of this layout.
		LayoutParams adParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adParams.addRule(ALIGN_PARENT_BOTTOM);
		adParams.addRule(CENTER_HORIZONTAL);

		AdView adView = new AdView(activity);
		adView.setAdUnitId(activity.getResources().getString(R.string.banner_id));
		adView.setAdSize(AdSize.BANNER);

		addView(adView, adParams);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	public void RestartGame()
	{
		puzzle.Restart();
		invalidate();
	}

	/**
	 * Tries up to 100 seeds. An attempt fails if some piece could not be placed off the target, if
	 * any piece has a single block, or if generation throws. Each failure adds one to the seed. If
	 * every attempt fails, the puzzle from the last attempt is kept.
	 */
	private void StartGame(int levelNum)
	{
		LevelInfo level = InitLevel(levelNum);

		int maxCount = 100;
		for (int curCount = 0; curCount < maxCount; curCount++)
		{
			boolean isRandomeSuccessful = false;
			try
			{
				isRandomeSuccessful = RandomPuzzle(level);

				int numOneBlocks = puzzle.GetPieceCountWithBlockCount(1);

				if (numOneBlocks > 0)
					isRandomeSuccessful = false;
			}
			catch (Exception ex)
			{
				// After an exception isRandomeSuccessful stays false, so the loop moves on to the
				// next seed.
				Toast.makeText(activity, "" + levelNum, Toast.LENGTH_LONG).show();
			}

			if (isRandomeSuccessful)
			{
				break;
			}

			level.Seed++;
		}
	}

	/**
	 * For every width and height in the Config ranges, tries piece counts from round(area/8) to
	 * area/4, clamped to the Config limits, and adds three seeds for each count. For example, 4×4
	 * gives counts 2 to 4 before clamping. Generation stops after 250 counts, which is 750
	 * entries.
	 */
	private LevelInfo InitLevel(int levelNum)
	{
		ArrayList<LevelInfo> levels = new ArrayList<>();

		int count = 0;

		for (int numColumns = Config.MIN_PUZZLE_WIDTH; numColumns <= Config.MAX_PUZZLE_WIDTH; numColumns++)
		{
			for (int numRows = Config.MIN_PUZZLE_HEIGHT; numRows <= Config.MAX_PUZZLE_HEIGHT; numRows++)
			{
				int area = numRows * numColumns;
				int maxNumPieces = area / 4;
				int minNumPieces = Math.round(area / 8f);

				if (maxNumPieces > Config.MAX_NUM_PIECES)
				{
					maxNumPieces = Config.MAX_NUM_PIECES;
				}

				if (minNumPieces < Config.MIN_NUM_PIECES)
				{
					minNumPieces = Config.MIN_NUM_PIECES;
				}

				for (int numPieces = minNumPieces; numPieces <= maxNumPieces; numPieces++)
				{
					levels.add(new LevelInfo(numRows, numColumns, numPieces, 1));
					levels.add(new LevelInfo(numRows, numColumns, numPieces, 100 + 1));
					levels.add(new LevelInfo(numRows, numColumns, numPieces, 200 + 1));

					if (++count == 250)
					{
						break;
					}
				}

				if (count == 250)
				{
					break;
				}
			}

			if (count == 250)
			{
				break;
			}
		}

		// Sorts ascending by LevelInfo's size-times-pieces value. The sort is stable, so seeds 1,
		// 101 and 201 of the same shape keep that order. Level numbers past the end reuse the last
		// entry.
		Collections.sort(levels);

		LevelInfo level = levels.get(levelNum >= levels.size() ? levels.size() - 1 : levelNum);

		// The board is about three puzzle side lengths tall and 60% of that wide. For example, a
		// 4×5 puzzle gives (int)(sqrt(20)·3) = 13 rows and round(7.8) = 8 columns.
		Config.NUM_ROWS = (int) (Math.sqrt(level.NumRow * level.NumColumn) * 3);
		Config.NUM_COLUMNS = Math.round((float) (Config.NUM_ROWS * 0.6));

		// If the board is narrower than the puzzle, it is widened to the puzzle width and the rows
		// are set to 1.66 times the columns.
		if (Config.NUM_COLUMNS < level.NumColumn)
		{
			Config.NUM_COLUMNS = level.NumColumn;
			Config.NUM_ROWS = Math.round((float) (Config.NUM_COLUMNS * 1.66));
		}

		if (Config.NUM_ROWS < Config.MIN_NUM_ROWS)
			Config.NUM_ROWS = Config.MIN_NUM_ROWS;
		if (Config.NUM_COLUMNS < Config.MIN_NUM_COLUMNS)
			Config.NUM_COLUMNS = Config.MIN_NUM_COLUMNS;

		Config.Initialize(activity);

		return level;
	}

	/**
	 * Splits the target into numPieces edge-connected pieces and then moves each piece off the
	 * target. Returns false if some piece found no free spot. The puzzle field is replaced either
	 * way.
	 */
	private boolean RandomPuzzle(LevelInfo level)
	{
		int row = level.NumRow;
		int column = level.NumColumn;
		int numPieces = level.NumPieces;

		// The target is centred horizontally and placed one row above vertical centre. For
		// example, 13 board rows and 5 puzzle rows give (8/2)−1 = 3.
		int rowMargin = ((Config.NUM_ROWS - row) / 2) - 1;
		int colMargin = (Config.NUM_COLUMNS - column) / 2;

		Rect puzzleRect = new Rect(colMargin, rowMargin, colMargin + column, rowMargin + row);

		// Each slot holds the index of the piece that owns it, or -1 while free.
		int[][] slots = new int[row][column];

		for (int i = 0; i < row; i++)
		{
			for (int j = 0; j < column; j++)
			{
				slots[i][j] = -1;
			}
		}

		ArrayList<Piece> pieces = new ArrayList<Piece>();

		int num = 0;

		Random rnd = new Random(level.Seed);

		int colorCount = BlockColor.values().length;
		int colorStartIndex = 0;

		// Seed one block per piece at random free slots
		while (num < numPieces)
		{
			// Places one starting block per piece. Piece num gets colour num modulo the number of
			// colours, so colours repeat when there are more pieces than colours.
			int r = rnd.nextInt(row);
			int c = rnd.nextInt(column);

			if (slots[r][c] == -1)
			{
				Piece piece = new Piece(activity, BlockColor.values()[(colorStartIndex + num) % colorCount]);
				pieces.add(piece);

				slots[r][c] = num++;
			}
		}

		int filledSlot = num;

		// Grow pieces into neighbouring free slots until the grid is full
		while (filledSlot < (row * column))
		{
			// Picks a random slot. A free slot is skipped; a filled one copies its piece index
			// into a random free orthogonal neighbour, so every piece stays edge-connected. The
			// loop ends when all row×column slots are filled.
			int i = rnd.nextInt(row);
			int j = rnd.nextInt(column);

			if (slots[i][j] == -1)
				continue;

			ArrayList<Point> possiblePoints = new ArrayList<Point>();

			if (i - 1 >= 0)
			{
				AddPossiblePoint(slots, possiblePoints, i - 1, j);
			}
			if (j - 1 >= 0)
			{
				AddPossiblePoint(slots, possiblePoints, i, j - 1);
			}
			if (j + 1 < column)
			{
				AddPossiblePoint(slots, possiblePoints, i, j + 1);
			}
			if (i + 1 < row)
			{
				AddPossiblePoint(slots, possiblePoints, i + 1, j);
			}

			if (possiblePoints.size() > 0)
			{
				int index = rnd.nextInt(possiblePoints.size());
				Point p = possiblePoints.get(index);
				// Point holds x as the column and y as the row.
				slots[p.y][p.x] = slots[i][j];
				filledSlot++;
			}
		}

		// Turns slot indices into blocks, shifted by the margins into board coordinates.
		for (int i = 0; i < row; i++)
		{
			for (int j = 0; j < column; j++)
			{
				int pieceIndex = slots[i][j];
				Piece piece = pieces.get(pieceIndex);
				piece.AddBlock(rowMargin + i, colMargin + j);
			}
		}

		// This piece covers the whole target and serves only as an obstacle during scattering; it
		// is not passed to Puzzle.
		Piece puzzlePiece = new Piece(activity, BlockColor.Red);

		for (int i = puzzleRect.top; i < puzzleRect.bottom; i++)
		{
			for (int j = puzzleRect.left; j < puzzleRect.right; j++)
			{
				puzzlePiece.AddBlock(i, j);
			}
		}

		ArrayList<Piece> puzzlePieceTempList = new ArrayList<>();
		puzzlePieceTempList.add(puzzlePiece);

		// Pieces alternate sides, starting with the first piece below the target.
		boolean isTop = false;
		boolean areAllPlaced = true;

		// Move pieces out of the puzzle area, alternating above and below it
		for (Piece p : pieces)
		{
			boolean placed = false;

			// The piece's bounding box, used to align its edge with a candidate row and column.
			int minRow = Integer.MAX_VALUE, maxRow = Integer.MIN_VALUE, minCol = Integer.MAX_VALUE, maxCol = Integer.MIN_VALUE;

			for (Block b : p.GetBlocks())
			{
				int r = b.GetRow();
				int c = b.GetColumn();

				if (r < minRow)
				{
					minRow = r;
				}
				if (r > maxRow)
				{
					maxRow = r;
				}
				if (c < minCol)
				{
					minCol = c;
				}
				if (c > maxCol)
				{
					maxCol = c;
				}
			}

			if (isTop)
			{
				// Scans upward from the target's middle row, and across from column 1, putting the
				// piece's bottom row on row i and its left column on column j. It keeps the first
				// spot that is clear of other pieces and of the target and where FitToGrid
				// succeeds.
				for (int i = (puzzleRect.top + puzzleRect.bottom) / 2; i >= 0; i--)
				{
					for (int j = 1; j < Config.NUM_COLUMNS; j++)
					{
						// Move takes pixel offsets, so the row and column shifts are scaled by the
						// block size.
						int changeY = (int) ((i - maxRow) * Config.BLOCK_HEIGHT);
						int changeX = (int) ((j - minCol) * Config.BLOCK_WIDTH);

						p.Move(changeX, changeY);
						boolean intersects = CheckIntersection(p, pieces);
						if (!intersects)
							intersects = CheckIntersection(p, puzzlePieceTempList);
						if (!intersects)
						{
							boolean isFitted = p.FitToGrid();
							if (!isFitted)
							{
								// Undoes the trial move so the next candidate starts from the same
								// position.
								p.Move(-changeX, -changeY);
							}
							else
							{
								placed = true;
							}
						}
						else
						{
							p.Move(-changeX, -changeY);
						}

						if (placed)
							break;
					}
					if (placed)
						break;
				}
			}
			else
			{
				// Below the target the piece's top row is aligned instead, scanning downward from
				// one row past the middle.
				for (int i = ((puzzleRect.top + puzzleRect.bottom) / 2) + 1; i < Config.NUM_ROWS; i++)
				{
					for (int j = 1; j < Config.NUM_COLUMNS; j++)
					{
						int changeY = (int) ((i - minRow) * Config.BLOCK_HEIGHT);
						int changeX = (int) ((j - minCol) * Config.BLOCK_WIDTH);

						p.Move(changeX, changeY);
						boolean intersects = CheckIntersection(p, pieces);
						if (!intersects)
							intersects = CheckIntersection(p, puzzlePieceTempList);
						if (!intersects)
						{
							boolean isFitted = p.FitToGrid();
							if (!isFitted)
							{
								p.Move(-changeX, -changeY);
							}
							else
							{
								placed = true;
							}
						}
						else
						{
							p.Move(-changeX, -changeY);
						}

						if (placed)
							break;
					}
					if (placed)
						break;
				}
			}

			if (!isTop)
				isTop = true;
			else
				isTop = false;

			if (!placed)
				areAllPlaced = false;
		}

		// The puzzle is built from the pieces at their scattered positions.
		puzzle = new Puzzle(puzzleRect, pieces);

		return areAllPlaced;
	}

	/**
	 * Records a free slot as a candidate point, with x as the column and y as the row.
	 */
	private void AddPossiblePoint(int[][] slots, ArrayList<Point> possiblePoints, int row, int column)
	{
		if (slots[row][column] == -1)
		{
			possiblePoints.add(new Point(column, row));
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		puzzle.Draw(canvas);

		// Vertical lines stop three rows above the bottom edge; horizontal lines are drawn for all
		// but the last two rows.
		for (int i = 0; i < Config.NUM_COLUMNS; i++)
		{
			canvas.drawLine(i * Config.BLOCK_WIDTH, 0, i * Config.BLOCK_WIDTH, Config.HEIGHT - 3 * Config.BLOCK_HEIGHT,
					Paints.blackPaintLine);
		}
		for (int i = 0; i < Config.NUM_ROWS - 2; i++)
		{
			canvas.drawLine(0, i * Config.BLOCK_HEIGHT, Config.HEIGHT, i * Config.BLOCK_HEIGHT, Paints.blackPaintLine);
		}

		for (Piece p : puzzle.GetPieces())
		{
			if (p.GetHintEnabled())
			{
				p.DrawHint(canvas);
			}
		}

		DrawLevel(canvas);
		DrawHint(canvas);
		DrawRestartButton(canvas);

		// Draws the selected piece last so it stays on top while it is dragged.
		for (Piece p : puzzle.GetPieces())
		{
			if (p == selectedPiece)
				continue;

			p.Draw(canvas);
		}

		if (selectedPiece != null)
		{
			selectedPiece.Draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int eventAction = event.getAction();

		float x = event.getX();
		float y = event.getY();

		if (!isGameFinished)
		{
			switch (eventAction)
			{
				case MotionEvent.ACTION_DOWN:
					selectedPiece = null;
					prevPoint = null;
					startPoint = null;

					// Picks the first piece in list order that contains the touch.
					for (Piece p : puzzle.GetPieces())
					{
						if (p.Contains(x, y))
						{
							selectedPiece = p;
							startPoint = new PointF(x, y);
							prevPoint = new PointF(x, y);
							break;
						}
					}
					break;
				case MotionEvent.ACTION_UP:

					if (selectedPiece != null)
					{
						// If the drop overlaps another piece or cannot fit the grid, the piece
						// moves by start minus last position, which returns it to where the drag
						// began. For example, a start of (100,200) and a last point of (160,230)
						// give a move of (−60,−30).
						boolean intersects = CheckIntersection(selectedPiece, puzzle.GetPieces());
						if (intersects)
						{
							selectedPiece.Move(startPoint.x - prevPoint.x, startPoint.y - prevPoint.y);
						}
						else
						{
							boolean isFitted = selectedPiece.FitToGrid();
							if (!isFitted)
							{
								selectedPiece.Move(startPoint.x - prevPoint.x, startPoint.y - prevPoint.y);
							}
							else
							{
								// Completion is checked only after a successful snap.
								if (puzzle.IsFinished())
								{
									FinishGame();
								}
							}
						}
					}
					else
					{
						// A tap that did not grab a piece is tested against the hint and restart
						// areas.
						if (hintRect.contains((int) x, (int) y))
						{
							ShowNextHint(false);
						}
						else if (restartRect.contains((int) x, (int) y))
						{
							activity.ShowRestartDialog();
						}
					}

					selectedPiece = null;
					prevPoint = null;
					startPoint = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (selectedPiece != null)
					{
						// Moves by the change since the last event and then records the new
						// position.
						selectedPiece.Move(x - prevPoint.x, y - prevPoint.y);
						prevPoint = new PointF(x, y);
					}

					break;
				case MotionEvent.ACTION_CANCEL:

					// A cancelled drag returns the piece to where it began.
					if (selectedPiece != null)
					{
						selectedPiece.Move(startPoint.x - prevPoint.x, startPoint.y - prevPoint.y);
					}

					selectedPiece = null;
					break;

				default:
					break;

			}

			// Redraws after every event. Returning true keeps the view receiving the rest of the
			// gesture.
			invalidate();
		}

		return true;
	}

	/**
	 * Saves the next level (1-based) and clears the used-hint count so the next level starts with
	 * none. The result of SaveLevel is passed on to the result dialog.
	 */
	private void FinishGame()
	{
		isGameFinished = true;
		activity.submitScore(levelNum + 1);
		boolean extraHint = activity.SaveLevel(levelNum + 1);
		activity.SetCurLevelUsedHintsCount(0);
		activity.ShowResultDialog(extraHint);
	}

	/**
	 * Marks the cells of every other piece from their stored row and column. Then it maps each
	 * block of the given piece to a cell by its rectangle centre and returns true on the first
	 * shared cell. For example, with a block width of 100, a centre x of 250 maps to column 2. A
	 * null piece gives false.
	 */
	private boolean CheckIntersection(Piece piece, ArrayList<Piece> pieces)
	{
		if (piece != null)
		{

			boolean[][] cells = new boolean[Config.NUM_ROWS][Config.NUM_COLUMNS];

			for (int i = 0; i < Config.NUM_ROWS; i++)
			{
				for (int j = 0; j < Config.NUM_COLUMNS; j++)
				{
					cells[i][j] = false;
				}
			}

			for (Piece p : pieces)
			{
				if (p == piece)
					continue;

				for (Block b : p.GetBlocks())
				{
					cells[b.GetRow()][b.GetColumn()] = true;
				}
			}

			// Blocks outside the grid are not counted as intersecting
			for (Block b : piece.GetBlocks())
			{
				RectF rect = b.GetRect();
				int column = (int) (rect.centerX() / Config.BLOCK_WIDTH);
				int row = (int) (rect.centerY() / Config.BLOCK_HEIGHT);
				if (column < Config.NUM_COLUMNS && column >= 0 && row < Config.NUM_ROWS && row >= 0)
				{
					if (cells[row][column])
					{
						return true;
					}
				}
			}

		}

		return false;
	}

	/**
	 * A bought hint needs remainingHints above 0; it lowers the stored total and records
	 * usedHints. With isLoading, hints are only replayed. Hints stop once every piece shows one,
	 * and the icon switches off when the count reaches 0.
	 */
	private void ShowNextHint(boolean isLoading)
	{
		remainingHints = activity.GetHintCount();
		if ((remainingHints > 0 || isLoading) && usedHints < puzzle.GetPieces().size())
		{
			Piece piece = puzzle.GetPieces().get(usedHints);
			piece.SetHintEnabled();
			usedHints++;
			if (!isLoading)
			{
				remainingHints--;
				activity.SetHintCount(remainingHints);
				activity.SetCurLevelUsedHintsCount(usedHints);
			}
			invalidate();
		}

		if (remainingHints == 0)
		{
			hintDrawable = lightOffDrawable;
			invalidate();
		}
	}

	private void DrawHint(Canvas canvas)
	{
		hintDrawable.setBounds(hintRect.left, hintRect.top, hintRect.right, hintRect.bottom);
		hintDrawable.draw(canvas);

		RectF bounds = new RectF(hintTextRect);

		String text = remainingHints + " X";

		bounds.right = hintTextRect.right;
		// bounds.bottom is reused to hold the text height. The top then moves down by half the
		// space left over, so the right-aligned text is centred vertically. Drawing at top −
		// ascent puts the baseline in place.
		bounds.bottom = Paints.hintTextPaint.descent() - Paints.hintTextPaint.ascent();
		bounds.left = bounds.right - Paints.hintTextPaint.measureText(text, 0, text.length());
		bounds.top += (hintTextRect.height() - bounds.bottom) / 2.0f;

		canvas.drawText(text, bounds.left, bounds.top - Paints.hintTextPaint.ascent(), Paints.hintTextPaint);
	}

	private void DrawRestartButton(Canvas canvas)
	{
		restartDrawable.setBounds(restartRect.left, restartRect.top, restartRect.right, restartRect.bottom);
		restartDrawable.draw(canvas);
	}

	/**
	 * Draws the 1-based level number, left-aligned at levelTextRect.left and centred vertically
	 * with the hint text paint.
	 */
	private void DrawLevel(Canvas canvas)
	{
		levelDrawable.setBounds(levelRect.left, levelRect.top, levelRect.right, levelRect.bottom);
		levelDrawable.draw(canvas);

		RectF bounds = new RectF(levelTextRect);

		String text = "" + (levelNum + 1);

		bounds.right += Paints.hintTextPaint.measureText(text, 0, text.length());
		bounds.bottom = Paints.hintTextPaint.descent() - Paints.hintTextPaint.ascent();
		bounds.top += (hintTextRect.height() - bounds.bottom) / 2.0f;

		canvas.drawText(text, bounds.left, bounds.top - Paints.hintTextPaint.ascent(), Paints.hintTextPaint);
	}
}
