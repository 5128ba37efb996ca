package unnamed;

import java.util.List;
import java.util.Random;

public class RandomUtils
{
    private static final Random random = new Random();

    public static int nextRandom()
    {
        return random.nextInt((int)(System.nanoTime() % Integer.MAX_VALUE));
    }

    public static int nextInt(int maxExclusive)
    {
        if (maxExclusive <= 0) return 0;

        final int next = nextRandom();
        return next % maxExclusive;
    }

    public static int[] shuffledRange(int min, int maxExclusive)
    {
        if (maxExclusive <= min)
        {
            return new int[0];
        }
        else
        {
            List<Integer> seed = ListUtils.newArrayList();
            for (int i = min; i < maxExclusive; i++)
            {
                seed.add(i);
            }

            int[] result = new int[seed.size()];
            for (int i = 0; i < result.length; i++)
            {
                int randomIndex = nextInt(seed.size());
                result[i] = seed.get(randomIndex);
                seed.remove(randomIndex);
            }

            return result;
        }
    }

    public static int[] shuffledIndices(int maxExclusive)
    {
        return shuffledRange(0, maxExclusive);
    }
}
