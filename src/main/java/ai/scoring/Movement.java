/*
 * Describes how one stock item is produced and what that costs. The constructor keeps the
 * generated vol-craft models whose recipe outputs the item and that no generated model names as
 * its modBase. It also records the item's highest initial price among enabled generated models.
 * collectCost and estimateYield recurse into ingredients by looking up each ingredient's Movement
 * in the OrderedStore held by task.target, so that store must map every ingredient item to a
 * Movement first.
 */
package ai.scoring;

import app.arena.Node;
import app.codec.BoxLayout;
import app.codec.Order;
import app.collect.ActionTask;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.combat.CraftRecipe;
import actor.Actor;
import app.math.MathUtil;
import app.model5.Model;
import app.palette.SyncState;
import game.Scenario;
import stock.Asset;
import stock.ItemCount;
import stock.StockItem;
import game.mission.World;

public final class Movement {

    public final StockItem item;
    /**
     * Producers of item, in scenario order; filled only by the constructor.
     */
    public final ObjectList producers;
    /**
     * Largest iniPrice amount of item over generated models whose buildInfo is enabled, whether or
     * not they produce it; 0 when none lists it.
     */
    public final int maxPrice;

    public Movement(StockItem item, Scenario scenario) {
        this.item = item;
        this.producers = new ObjectList(4, true);
        int modelCount = scenario.getModelCount();
        int maxPrice = 0;

        for(int index = 0; index < modelCount; ++index) {
            Model model = scenario.getModelAt(index);
            if (model.isGen && model.isVolCraft && model.hitData.mix.hasOutput(item)) {
                int otherCount = scenario.getModelCount();
                int other = 0;

                // keep only models that no other model uses as its base
                while(true) {
                    // The scan reached the end without finding a generated model whose modBase
                    // equals this one, so it is added; a single match stops the scan and leaves it
                    // out.
                    if (other >= otherCount) {
                        this.producers.add(model);
                        break;
                    }

                    Model candidate = scenario.getModelAt(other);
                    if (candidate.isGen && model.equals(candidate.buildInfo.modBase)) {
                        break;
                    }

                    ++other;
                }
            }

            if (model.isGen && model.buildInfo.enabled) {
                int price = model.buildInfo.iniPrice.getAmount(item);
                maxPrice = Math.max(maxPrice, price);
            }
        }

        this.maxPrice = maxPrice;
    }

    /**
     * Writes into result, per item, the largest amount any one buildable producer would cost: its
     * own price, a forge and agent when needed, and its ingredients' costs. Unless force is set,
     * producers for which the counter already has a positive stat are skipped.
     */
    public final void collectCost(ActionTask task, World world, Actor counter, Asset result, boolean force) {
        Asset total = world.assetPool.obtainNode();
        ObjectList producers = this.producers;
        int size = producers.size;

        for(int index = 0; index < size; ++index) {
            Model model = (Model)producers.get(index);
            if (force || counter.getStat(model) <= 0) {
                if (model.isGen && model.buildInfo.canBuildFor(world, counter, false)) {
                    Asset cost = world.assetPool.obtainNode();
                    cost.addAll(model.buildInfo.iniPrice);
                    if (model.buildInfo.iniForge.isNotEmpty()) {
                        boolean counted = false;

                        // Without force, owning any listed forge means no forge price is added;
                        // with force the first buildable forge is always priced.
                        if (!force) {
                            for(int i = 0; i < model.buildInfo.iniForge.list.size; ++i) {
                                if (counter.getStat((Model)model.buildInfo.iniForge.list.get(i)) > 0) {
                                    counted = true;
                                    break;
                                }
                            }
                        }

                        // add the first buildable forge and its first buildable agent
                        if (!counted) {
                            for(int i = 0; i < model.buildInfo.iniForge.list.size; ++i) {
                                Model forge = (Model)model.buildInfo.iniForge.list.get(i);
                                if (forge.isGen && forge.buildInfo.canBuildFor(world, counter, false)) {
                                    cost.addAll(forge.buildInfo.iniPrice);
                                    if (forge.buildInfo.iniAgent.isNotEmpty()) {
                                        for(int j = 0; j < forge.buildInfo.iniAgent.list.size; ++j) {
                                            Model agent = (Model)forge.buildInfo.iniAgent.list.get(j);
                                            if (agent.isGen && agent.buildInfo.canBuildFor(world, counter, false)) {
                                                cost.addAll(agent.buildInfo.iniPrice);
                                                break;
                                            }
                                        }
                                    }
                                    // Only the first buildable forge is priced, even when none of
                                    // its agents can be built.
                                    break;
                                }
                            }
                        }
                    }

                    ItemCount[] ingredients = model.hitData.mix.inputs;
                    // Taker jobs mine their input instead of buying it, so their ingredient costs
                    // are not followed.
                    if (ingredients.length > 0 && (!model.isJob || !model.job.hasActTaker())) {
                        for(int i = 0; i < ingredients.length; ++i) {
                            StockItem ingredient = ingredients[i].item;
                            // The item itself is skipped so a recipe that consumes its own output
                            // does not recurse into this Movement; each ingredient's cost lands in
                            // cost as that call's result.
                            if (!this.item.equals(ingredient)) {
                                ((Movement)((OrderedStore)task.target).order.get(ingredients[i].item)).collectCost(task, world, counter, cost, force);
                            }
                        }
                    }

                    // keep the larger amount of each item
                    for(int i = 0; i < cost.items.list.size; ++i) {
                        ItemCount entry = cost.items.getValue(i);
                        int amount = entry.amount;
                        if (amount > 0) {
                            StockItem entryItem = entry.item;
                            int current = total.getAmount(entryItem);
                            if (amount < current) {
                                amount = current;
                            }

                            total.set(entryItem, amount);
                        }
                    }

                    // cost goes back to the pool once merged; each nested call has already
                    // released its own total.
                    world.assetPool.releaseNode(cost);
                }
            }
        }

        result.putAll(total);
        world.assetPool.releaseNode(total);
    }

    /**
     * Averages an output estimate over all producers, counting unbuildable ones as 0 so they still
     * lower the mean.
     */
    public final long estimateYield(ActionTask task, World world, Actor counter, Node node) {
        ObjectList producers = this.producers;
        int size = producers.size;
        long sum = 0L;

        for(int index = 0; index < size; ++index) {
            Model model = (Model)producers.get(index);
            long produced;
            if (model.isGen && model.buildInfo.canBuildFor(world, counter, false)) {
                ItemCount[] ingredients = model.hitData.mix.inputs;
                if (ingredients.length == 0) {
                    int area = 1;
                    if (model.hasLayout) {
                        BoxLayout box = model.layout.kind;
                        area = box.width * box.height;
                    }

                    // Budget per footprint tile, divided by 10 and clamped to 0..25, then scaled
                    // by the output amount: budget 2000 on a 2 by 2 model gives 50, clamped to 25,
                    // times an output of 2 gives 50.
                    int amount = MathUtil.clamp(node.budget / area / 10, 0, 25);
                    amount *= model.hitData.mix.findOutput(this.item).amount;
                    CraftRecipe recipe = model.hitData;
                    // A speed penalty halves the amount when the route is ready; when it is not
                    // ready the amount drops to 0 unless the route is muted, which keeps it whole.
                    if (recipe.speedPenalty) {
                        SyncState sync = world.state.route;
                        if (sync.muted) {
                            if (sync.ready) {
                                amount /= 2;
                            }
                        } else if (sync.ready) {
                            amount /= 2;
                        } else {
                            amount = 0;
                        }
                    }

                    // Applies after the speed penalty, so both together roughly quarter it: 50
                    // becomes 25, then 12.
                    if (recipe.yieldPenalty) {
                        amount /= 2;
                    }

                    produced = (long)amount;
                } else if (model.isJob && model.job.hasActTaker()) {
                    StockItem output = model.hitData.getFirstValue().target;
                    long total = 0L;

                    // Sums the node's weight of the first value's target for each Order the job
                    // has flagged.
                    for(int i = 0; i < Order.VALUES.length; ++i) {
                        Order order = Order.VALUES[i];
                        if (model.job.isTypeFlagged(order)) {
                            total += node.weightOf(output, order);
                        }
                    }

                    // Converts from the mined output to item by the ratio of their output amounts:
                    // a total of 30 with 2 item per 3 of output gives 30*2/3 = 20, truncated by
                    // long division.
                    produced = total * (long)model.hitData.mix.findOutput(this.item).amount / (long)model.hitData.mix.findOutput(output).amount;
                } else {
                    long lowest = Long.MAX_VALUE;

                    for(int i = 0; i < ingredients.length; ++i) {
                        ItemCount ingredient = ingredients[i];
                        StockItem ingredientItem = ingredient.item;
                        // The scarcest ingredient sets the rate. Each ingredient's Movement is
                        // looked up in the store before it recurses.
                        long rate = ((Movement)((OrderedStore)task.target).order.get(ingredientItem)).estimateYield(task, world, counter, node) * (long)model.hitData.mix.findOutput(this.item).amount / (long)ingredient.amount;
                        if (rate < lowest) {
                            lowest = rate;
                        }
                    }

                    produced = lowest;
                }
            } else {
                produced = 0L;
            }

            sum += produced;
        }

        // Integer mean over producers: 40 over 2 gives 20; with no producers sum stays 0.
        return size != 0 ? sum / (long)size : sum;
    }
}
