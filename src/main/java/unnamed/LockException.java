package unnamed;

public class LockException extends RuntimeException
{
}
