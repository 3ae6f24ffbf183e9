// Stand-in for the Play services Task (renamed): the base of async.SubscribeResult, handed to
// completion listeners (B0.b_2).
package B0;

public abstract class m_2 {
}
