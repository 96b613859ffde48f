/*
 * Estimates how often a 4x4 sliding-tile game, started from a given grid, reaches a 2048 tile
 * under random play. getWinChance runs 100 games, and each game is a call to play, which runs 100
 * random playouts from a copy of the grid and keeps the one with the highest score. A playout
 * repeatedly picks a direction through doOneSlide, adds merge points, asks isGameOver, and drops a
 * new tile with random_tile while the game goes on. Grids are int[row][column] arrays, and the
 * slide methods change the array they are given.
 */
package com.norvazo;

public class ai2048 {
    /**
     * Side length of the grid; the slide methods instead use matrix.length and fixed indexes 0 to
     * 3, so they assume a square 4x4 grid.
     */
    private final static int size = 4;
    public static void main(String[] args){
        System.out.println(new ai2048().getWinChance(args[0]));
    }

    public String getWinChance(String input){
        int [][] start_matrix = new int[size][size];
        for (int f = 0; f < size; f++){
            for (int s = 0; s < size; s++){
                start_matrix[f][s] = Integer.parseInt(input.split("-")[f].split("\\.")[s]);
            }
        }
        int win = 0;
        // With exactly 100 games, the win count equals the percentage, e.g. 37 winning games gives
        // "37%".
        for (int tries = 0; tries < 100; tries++){
            int max = 0;
            // play copies start_matrix before changing anything, so every game starts from the
            // same grid.
            Object[] play = play(start_matrix);
            int[][] gameOverGrid = (int[][]) play[0];

            for (int f = 0; f < size; f++){
                for (int s = 0; s < size; s++){
                    if (gameOverGrid[f][s] > max){
                        max = gameOverGrid[f][s];
                    }
                }
            }

            // A game counts as won when any tile of its best final grid is 2048 or more.
            if (max >= 2048){
                win++;
            }
        }

        return win + "%";
    }

    /**
     * Returns {best final grid, best score}; the grid stays a copy of the input until some playout
     * scores above zero, so if every playout scores zero the input comes back unchanged.
     */
    private static Object[] play(int[][] matrix){
        int best_score = 0;
        int[][] best_matrix = new int[size][size];
        for (int f = 0; f < size; f++){
            System.arraycopy(matrix[f], 0, best_matrix[f], 0, size);
        }
        // Each pass is an independent random playout that runs until isGameOver reports no empty
        // cell.
        for (int i = 0; i < 100; i++){ // tries
            int[][] local_matrix = new int[size][size];

            for (int f = 0; f < size; f++){
                System.arraycopy(matrix[f], 0, local_matrix[f], 0, size);
            }
            int score = 0;
            while (true) {
                // Math.random() is in [0,1), so this yields 1 to 4 with equal odds, matching the
                // cases of doOneSlide.
                int action_code = (int)(Math.random() * 4 + 1);

                Object[] pair = doOneSlide(action_code, local_matrix);
                int[][] pair_array = (int[][]) pair[0];
                for (int f = 0; f < size; f++){
                    System.arraycopy(pair_array[f], 0, local_matrix[f], 0, size);
                }
                score += (Integer) pair[1];

                Object[] gameOver = isGameOver(local_matrix);
                // isGameOver slides the grid in all four directions, and the points from those
                // merges are added to the playout score too.
                score += (Integer) gameOver[1];

                if ((Boolean) gameOver[0]){

                    // Only a finished playout can replace the best; ties keep the earlier one
                    // because the comparison is strict.
                    if (score > best_score){
                        best_score = score;
                        for (int f = 0; f < size; f++){
                            System.arraycopy(local_matrix[f], 0, best_matrix[f], 0, size);
                        }
                    }

                    break;
                } else {
                    // Reached only when isGameOver found a zero cell, which random_tile needs in
                    // order to place a tile.
                    int[][] randtile = random_tile(local_matrix);
                    for (int f = 0; f < size; f++){
                        System.arraycopy(randtile[f], 0, local_matrix[f], 0, size);
                    }
                }
            }
        }

        return new Object[]{best_matrix, best_score};
    }

    /**
     * Moves each column toward row 0 and returns {the same array, points gained}, where points are
     * the values of the newly merged tiles. Only one pair merges per column unless the column is
     * two non-zero pairs.
     */
    private static Object[] slideUp(int[][] matrix){
        int score = 0;

        for (int i = 0; i < matrix.length; i++){
            int sum_count_per_column = 1;
            // Two-pair case: rows 0 and 1 are equal, rows 2 and 3 are equal, and both pairs are
            // non-zero, e.g. 2 2 4 4 read from the top.
            if (matrix[0][i] == matrix[1][i] && matrix[2][i] == matrix[3][i]){
                if (matrix[0][i] != 0 && matrix[2][i] != 0){
                    sum_count_per_column = 2;
                }
            }
            if (sum_count_per_column == 2){ // two pairs: 2 2 4 4 >> 4 8 0 0
                // For 2 2 4 4 this adds 2*(2+4)=12, the sum of the new tiles 4 and 8.
                score += 2 * (matrix[0][i] + matrix[2][i]);
                matrix[0][i] *= 2;
                matrix[1][i] = matrix[2][i] * 2;
                matrix[2][i] = 0;
                matrix[3][i] = 0;
            } else {
                // Four bubbling passes move values up past zeros, and the counter allows one merge
                // per column. E.g. 2 0 2 4: the first pass gives 2 2 4 0, the second merges to 4 4
                // 0 0 for 4 points, and later passes find the count used, so the two 4s stay
                // apart.
                for (int k = 0; k < matrix.length; k++){
                    for (int j = 0; j < matrix.length-1; j++)
                        if (matrix[j][i] == 0){
                            matrix[j][i] = matrix[j+1][i];
                            matrix[j+1][i] = 0;
                        } else if (matrix[j][i] == matrix[j+1][i]) {
                            if (sum_count_per_column == 1){
                                matrix[j][i] *= 2;
                                score += matrix[j][i];
                                matrix[j+1][i] = 0;
                                sum_count_per_column--;
                            }
                        }
                }
            }
        }

        return new Object[]{matrix, score};
    }
    /**
     * Mirrors slideUp toward row 3: the two-pair case turns 2 2 4 4 into 0 0 4 8, and the bubbling
     * loop runs from the bottom row upward.
     */
    private static Object[] slideDown(int[][] matrix){
        int score = 0;

        for (int i = 0; i < matrix.length; i++){
            int sum_count_per_column = 1;
            if (matrix[0][i] == matrix[1][i] && matrix[2][i] == matrix[3][i]){
                if (matrix[0][i] != 0 && matrix[2][i] != 0){
                    sum_count_per_column = 2;
                }
            }
            if (sum_count_per_column == 2){ // two pairs: 2 2 4 4 >> 0 0 4 8
                score += 2 * (matrix[0][i] + matrix[2][i]);
                matrix[3][i] *= 2;
                matrix[2][i] = matrix[0][i] * 2;
                matrix[0][i] = 0;
                matrix[1][i] = 0;
            } else {
                for (int k = 0; k < matrix.length; k++){
                    for (int j = matrix.length-1; j > 0; j--)
                        if (matrix[j][i] == 0){
                            matrix[j][i] = matrix[j-1][i];
                            matrix[j-1][i] = 0;
                        } else if (matrix[j][i] == matrix[j-1][i]) {
                            if (sum_count_per_column == 1){
                                matrix[j][i] *= 2;
                                score += matrix[j][i];
                                matrix[j-1][i] = 0;
                                sum_count_per_column--;
                            }
                        }
                }
            }
        }

        return new Object[]{matrix, score};
    }
    /**
     * Same rules per row toward column 3, with the outer index i picking the row; 2 2 4 4 becomes
     * 0 0 4 8 for 12 points.
     */
    private static Object[] slideRight(int[][] matrix){
        int score = 0;

        for (int i = 0; i < matrix.length; i++){
            int sum_count_per_row = 1;
            if (matrix[i][0] == matrix[i][1] && matrix[i][2] == matrix[i][3]){
                if (matrix[i][0] != 0 && matrix[i][2] != 0){
                    sum_count_per_row = 2;
                }
            }
            if (sum_count_per_row == 2){ // two pairs: 2 2 4 4 >> 0 0 4 8
                score += 2 * (matrix[i][0] + matrix[i][2]);
                matrix[i][3] *= 2;
                matrix[i][2] = matrix[i][0] * 2;
                matrix[i][0] = 0;
                matrix[i][1] = 0;
            } else {
                for (int k = 0; k < matrix.length; k++){
                    for (int j = matrix.length-1; j > 0; j--)
                        if (matrix[i][j] == 0){
                            matrix[i][j] = matrix[i][j-1];
                            matrix[i][j-1] = 0;
                        } else if (matrix[i][j] == matrix[i][j-1]) {
                            if (sum_count_per_row == 1){
                                matrix[i][j] *= 2;
                                score += matrix[i][j];
                                matrix[i][j-1] = 0;
                                sum_count_per_row--;
                            }
                        }
                }
            }
        }

        return new Object[]{matrix, score};
    }
    /**
     * Same rules per row toward column 0; 2 2 4 4 becomes 4 8 0 0 for 12 points.
     */
    private static Object[] slideLeft(int[][] matrix){
        int score = 0;

        for (int i = 0; i < matrix.length; i++){
            int sum_count_per_row = 1;
            if (matrix[i][0] == matrix[i][1] && matrix[i][2] == matrix[i][3]){
                if (matrix[i][0] != 0 && matrix[i][2] != 0){
                    sum_count_per_row = 2;
                }
            }
            if (sum_count_per_row == 2){ // two pairs: 2 2 4 4 >> 4 8 0 0
                score += 2 * (matrix[i][0] + matrix[i][2]);
                matrix[i][0] *= 2;
                matrix[i][1] = matrix[i][2] * 2;
                matrix[i][2] = 0;
                matrix[i][3] = 0;
            } else {
                for (int k = 0; k < matrix.length; k++){
                    for (int j = 0; j < matrix.length-1; j++)
                        if (matrix[i][j] == 0){
                            matrix[i][j] = matrix[i][j+1];
                            matrix[i][j+1] = 0;
                        } else if (matrix[i][j] == matrix[i][j+1]) {
                            if (sum_count_per_row == 1){
                                matrix[i][j] *= 2;
                                score += matrix[i][j];
                                matrix[i][j+1] = 0;
                                sum_count_per_row--;
                            }
                        }
                }
            }
        }

        return new Object[]{matrix, score};
    }

    /**
     * The tile is 2 with probability 0.9, else 4. The loop retries random positions until it hits
     * a zero, so the grid must have one.
     */
    private static int[][] random_tile(int[][] matrix){
        while (true){
            int rand = Math.random() < 0.9 ? 2 : 4;
            int x = (int)(Math.random() * size);
            int y = (int)(Math.random() * size);
            if (matrix[y][x] == 0){
                matrix[y][x] = rand;
                return matrix;
            }
        }
    }

    /**
     * Codes 1 to 4 pick up, down, right and left; any other code returns an array holding only the
     * grid, with no score entry.
     */
    private static Object[] doOneSlide(int actionCode, int[][] matrix){
        switch (actionCode){
            case 1:
                return slideUp(matrix);
            case 2:
                return slideDown(matrix);
            case 3:
                return slideRight(matrix);
            case 4:
                return slideLeft(matrix);
        }
        return new Object[] {matrix};
    }

    /**
     * Applies all four slides to the grid itself, one after another, and sums their points. The
     * game is over only if no cell is zero once they have run, and the method returns {over,
     * points}.
     */
    private static Object[] isGameOver(int[][] matrix){
        int score = 0;
        score += (Integer)slideUp(matrix)[1];
        score += (Integer)slideDown(matrix)[1];
        score += (Integer)slideRight(matrix)[1];
        score += (Integer)slideLeft(matrix)[1];

        for (int i = 0; i < matrix.length; i ++){
            for (int j=0;j<matrix.length; j++){
                if (matrix[i][j] == 0){
                    return new Object[] {false, score};
                }
            }
        }

        return new Object[]{true, score};
    }


}
